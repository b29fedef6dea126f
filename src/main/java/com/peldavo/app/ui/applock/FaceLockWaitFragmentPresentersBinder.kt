/*
 * Tells Moxy how to fill FaceLockWaitFragment's presenter field. The field is listed under the
 * name "presenter" with a null tag; providePresenter creates a new FaceLockWaitFragmentPresenter,
 * and bind assigns it to the fragment.
 */
package com.peldavo.app.ui.applock

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FaceLockWaitFragment$$PresentersBinder` : PresenterBinder<FaceLockWaitFragment>() {

    inner class PresenterFieldProvider : PresenterField<FaceLockWaitFragment>("presenter", null, FaceLockWaitFragmentPresenter::class.java) {
        override fun bind(target: FaceLockWaitFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of another type.
            target.presenter = presenter as FaceLockWaitFragmentPresenter
        }

        override fun providePresenter(target: FaceLockWaitFragment): MvpPresenter<*> {
            return FaceLockWaitFragmentPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in FaceLockWaitFragment>> {
        return mutableListOf(PresenterFieldProvider())
    }
}
