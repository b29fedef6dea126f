/*
 * Forwards onDate to its listener through postAction, passing a null date on as is.
 */
package app.di.providers

import app.requirements.presenter.PresenterBase

class DatePresenter: PresenterBase<DateListener>(), DateListener {
    override fun onDate(date: Long?) {
        postAction { listener ->
            listener.onDate(date)
        }
    }
}
