/*
 * Callback pair that reports an elapsed Long value or a cancellation.
 */
package app.di.providers

interface ElapsedListener {
    fun onElapsed(elapsed: Long)
    fun onCancelled()
}
