/*
 * Tells Moxy how to fill RatingDialogFragment's presenter field with one PresenterField tagged
 * "presenter". Unlike the activity binder, providePresenter builds the presenter directly without
 * asking the fragment, and bind casts it and stores it on the target.
 */
package com.peldavo.app.ui.main.rating

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RatingDialogFragment$$PresentersBinder` : PresenterBinder<RatingDialogFragment>() {
    override fun getPresenterFields(): List<PresenterField<in RatingDialogFragment>> {
        val fields = ArrayList<PresenterField<in RatingDialogFragment>>(
            1
        )
        fields.add(RatingDialogPresenterField())
        return fields
    }

    inner class RatingDialogPresenterField : PresenterField<RatingDialogFragment>(
        "presenter", null,
        RatingDialogFragmentPresenter::class.java
    ) {
        override fun bind(
            target: RatingDialogFragment,
            presenter: MvpPresenter<*>
        ) {
            target.presenter = presenter as RatingDialogFragmentPresenter
        }

        override fun providePresenter(target: RatingDialogFragment): MvpPresenter<*> {
            return RatingDialogFragmentPresenter()
        }
    }
}
