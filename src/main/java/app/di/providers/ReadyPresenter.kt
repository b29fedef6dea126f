/*
 * Adds onReady forwarding on top of the retry and dismiss relaying inherited from
 * ListenerPresenter.
 */
package app.di.providers

class ReadyPresenter: ListenerPresenter<ReadyListener>(), ReadyListener {
    override fun onReady() {
        postAction { it.onReady() }
    }
}
