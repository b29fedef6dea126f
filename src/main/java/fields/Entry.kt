package fields

/**
 * One checked field of a machine-readable zone: the character ranges of the line at lineIndex that
 * the check digit at checkPosition covers. The line is the last of the format's lines (the one the
 * patterns end with), which holds the number, the dates and their check digits.
 */
class Entry(
    val patterns: List<Regex>,
    val positions: Array<IntRange>,
    val checkPosition: Int,
) {
    val lineIndex: Int = patterns.lastIndex
}
