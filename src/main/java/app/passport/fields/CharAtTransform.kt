package app.passport.fields

/**
 * Cuts the characters of one position range out of an MRZ line (for joining the ranges a check
 * digit covers).
 */
class CharAtTransform(private val line: String) : (IntRange) -> CharSequence {
    override fun invoke(range: IntRange): CharSequence = line.substring(range)
}
