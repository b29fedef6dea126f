/*
 * Forwards each onProgress call to its listener through postAction, keeping elapsed and value
 * paired.
 */
package app.di.providers

import app.requirements.presenter.PresenterBase

class ProgressPresenter: PresenterBase<ProgressListener>(), ProgressListener {
    override fun onProgress(elapsed: Long, value: Int) {
        postAction { listener ->
            listener.onProgress(elapsed, value)
        }
    }
}
