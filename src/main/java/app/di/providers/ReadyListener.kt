/*
 * Extends the retry and dismiss contract with an onReady signal.
 */
package app.di.providers

interface ReadyListener: BaseListener {
    fun onReady()
}
