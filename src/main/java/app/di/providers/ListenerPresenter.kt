/*
 * Abstract base for presenters whose listener type extends BaseListener; it supplies retry and
 * dismiss forwarding through postAction, so subclasses only add their own callbacks.
 */
package app.di.providers

import app.requirements.presenter.PresenterBase

abstract class ListenerPresenter<V: BaseListener> : PresenterBase<V>(), BaseListener {
    override fun retry() {
        postAction { listener ->
            listener.retry()
        }
    }
    override fun dismiss() {
        postAction { listener ->
            listener.dismiss()
        }
    }
}
