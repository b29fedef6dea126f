package support

/**
 * Labels a duration with the fixed-width bucket holding it, each bound through the converter:
 * with a step of 5000, 7300 gives "5000-10000" (or "5.0-10.0" with seconds).
 */
object DurationFormatter {
    fun format(duration: Long, step: Long, converter: (Long) -> String): String {
        val lower = duration / step * step
        return converter(lower) + "-" + converter(lower + step)
    }
}
