/*
 * Implements ProgressListener2 through three callbacks, onElapsed, onFinished and onProgress, each
 * of which forwards its arguments unchanged to the listener through postAction.
 */
package app.di.providers

import app.requirements.presenter.PresenterBase

class SessionPresenter: PresenterBase<ProgressListener2>(), ProgressListener2 {
    override fun onElapsed(elapsed: Long) {
        postAction { listener ->
            listener.onElapsed(elapsed)
        }
    }

    override fun onFinished() {
        postAction { listener ->
            listener.onFinished()
        }
    }

    /**
     * Carries the same elapsed and value pair as ProgressPresenter but delivers it to a
     * ProgressListener2.
     */
    override fun onProgress(elapsed: Long, value: Int) {
        postAction { listener ->
            listener.onProgress(elapsed, value)
        }
    }
}
