/*
 * Describes the TD3 MRZ line: its 44-character pattern, which ranges each check digit covers, and
 * the character values and 7-3-1 weights used for those digits.
 */
package com.galroro.sdk.epassport.mrz

import fields.Entry
import kotlin.text.Regex

internal enum class MrzFormat {
	TD3 {
		override val length = 44
		override val patterns = arrayOf(
			Regex("^[0-9A-Z<]{9}\\d[A-Z<]{3}\\d{6}\\d[MF<]\\d{6}\\d[0-9A-Z<]{14}[0-9<]\\d$"),
		)
		// Each entry maps the ranges it covers to a check digit index, such as 13..18 to 19; the
		// last entry spans three ranges, including their check digits, and its digit sits at 43.
		override val fields = arrayOf(
			Entry(patterns.asList(), arrayOf<IntRange>(0..8), 9),
			Entry(patterns.asList(), arrayOf<IntRange>(13..18), 19),
			Entry(patterns.asList(), arrayOf<IntRange>(21..26), 27),
			Entry(patterns.asList(), arrayOf<IntRange>(28..41), 42),
			Entry(
				patterns.asList(),
				arrayOf<IntRange>(
					0..9,
					13..19,
					21..42
				),
				43
			),
		)
	};

	abstract val length: Int
	abstract val patterns: Array<Regex>
	abstract val fields: Array<Entry>

	/**
	 * Letters map to 10..35 in either case and digits to themselves; '<' and any other character
	 * map to 0.
	 */
	fun charToValue(char: Char): Int {
		return when (char) {
			'A', 'a' -> 10
			'B', 'b' -> 11
			'C', 'c' -> 12
			'D', 'd' -> 13
			'E', 'e' -> 14
			'F', 'f' -> 15
			'G', 'g' -> 16
			'H', 'h' -> 17
			'I', 'i' -> 18
			'J', 'j' -> 19
			'K', 'k' -> 20
			'L', 'l' -> 21
			'M', 'm' -> 22
			'N', 'n' -> 23
			'O', 'o' -> 24
			'P', 'p' -> 25
			'Q', 'q' -> 26
			'R', 'r' -> 27
			'S', 's' -> 28
			'T', 't' -> 29
			'U', 'u' -> 30
			'V', 'v' -> 31
			'W', 'w' -> 32
			'X', 'x' -> 33
			'Y', 'y' -> 34
			'Z', 'z' -> 35

			'1' -> 1
			'2' -> 2
			'3' -> 3
			'4' -> 4
			'5' -> 5
			'6' -> 6
			'7' -> 7
			'8' -> 8
			'9' -> 9

			'<' -> 0

			'0' -> 0
			else -> 0
		}
	}

	val checkWeights = arrayOf(7, 3, 1)

}
