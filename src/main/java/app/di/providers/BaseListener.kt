/*
 * Shared retry and dismiss contract, which OpenDocumentListener, ReadyListener and RetryListener
 * extend.
 */
package app.di.providers

interface BaseListener {
    fun retry()
    fun dismiss()
}
