/*
 * Keeps the count, minimum, maximum and mean of a stream of floats, updated on each add without
 * storing the values.
 */
package app.media

class RunningStats() {

    var min: Float = Float.MAX_VALUE
        private set
    var max: Float = -Float.MAX_VALUE
        private set
    var mean: Float = 0.0f
        private set
    var count: Long = 0
        private set

    fun add(x: Float) {
        if (x < min) min = x
        if (x > max) max = x
        count += 1
        // For example, a mean of 2 over 2 values plus 5 gives (2*2+5)/3 = 3.
        mean = (mean * (count - 1) + x) / count
    }

    override fun toString(): String {
        return String.format(
            "n = %d avg = %.2f min = %.2f max = %.2f", count, mean, min, max
        )
    }

}
