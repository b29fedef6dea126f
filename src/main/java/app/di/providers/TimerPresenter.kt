/*
 * Implements ElapsedListener and hands both onElapsed, with its Long, and onCancelled to
 * postAction as lambdas that call the listener.
 */
package app.di.providers

import app.requirements.presenter.PresenterBase

class TimerPresenter: PresenterBase<ElapsedListener>(), ElapsedListener {
    override fun onElapsed(elapsed: Long) {
        postAction { listener ->
            listener.onElapsed(elapsed)
        }
    }

    override fun onCancelled() {
        postAction { listener ->
            listener.onCancelled()
        }
    }
}
