/*
 * Describes each supported zone layout: its line length, one pattern per line, and where each
 * check digit sits and which columns it covers. It also computes check digits, with charValue
 * mapping characters for checksum.
 */
package com.calrilin.epassport

enum class MrzTypes {
  TD3 {
    override val lineSize: Int = 44

    override val regExps: Array<Regex> = arrayOf(
      Regex(
        "^[0-9A-Z<]{9}" +
            "\\d[A-Z<]{3}\\d{6}\\d[MF<]\\d{6}\\d[0-9A-Z<]{14}[0-9<]\\d$"
      )
    )

    // Each entry gives a line index, the column ranges that feed the checksum and the column
    // holding the digit. All five entries point at the last line, which for TD3 is the only one.
    override val checksumParams = arrayOf(
      ChecksumParams(regExps.lastIndex, arrayOf(0..8), 9),
      ChecksumParams(regExps.lastIndex, arrayOf(13..18), 19),
      ChecksumParams(regExps.lastIndex, arrayOf(21..26), 27),
      ChecksumParams(regExps.lastIndex, arrayOf(28..41), 42),
      ChecksumParams(
        regExps.lastIndex,
        arrayOf(0..9, 13..19, 21..42),
        43
      )
    )
  };

  abstract val lineSize: Int
  abstract val regExps: Array<Regex>
  abstract val checksumParams: Array<ChecksumParams>
  private val checksumWeights = arrayOf(7, 3, 1)

  // Weighted check digit: weights 7, 3, 1 repeating, modulo 10.
  fun checksum(data: String): Int {
    var weightIdx = 0
    var result = 0
    for (char in data) {
      // The sum is reduced modulo 10 at each step, so it stays in 0..9; for data "12": 1*7=7, then
      // 7+2*3=13, giving 3.
      result = (result + checksumWeights[weightIdx++ % 3] * this.charValue(char)) % 10
    }
    return result
  }

  // Digits count as themselves, letters as 10..35, '<' and anything else as 0.
  fun charValue(char: Char): Int {
    // Lowercase letters map like uppercase, so 'c' and 'C' both give 12.
    return if (char in '0'..'9') (char - '0') else if (char in 'A'..'Z') (char - 'A' + 10) else if (char in 'a'..'z') (char - 'a' + 10) else 0
  }

  fun lineCount(): Int = regExps.size

  /**
   * A line matching no pattern yields null, which makes parse skip it. Otherwise the result is the
   * first matching slot index.
   */
  fun matchLineIndex(line: String): Int? = regExps.indexOfFirst { it.a(line) }.let { if (it < 0) null else it }
}
