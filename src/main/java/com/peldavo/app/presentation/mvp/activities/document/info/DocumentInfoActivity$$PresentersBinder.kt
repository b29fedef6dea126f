/*
 * Binds the activity's single presenter field for Moxy. The framework gets a presenter through
 * providePresenter, which calls the activity's createPresenter, and then hands that presenter to
 * bind, which stores it in the activity's presenter property.
 */
package com.peldavo.app.presentation.mvp.activities.document.info

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Presenter field binder class for Moxy
@Suppress("UNCHECKED_CAST")
class `DocumentInfoActivity$$PresentersBinder` : PresenterBinder<DocumentInfoActivity>() {

    inner class PresenterFieldBinder : PresenterField<DocumentInfoActivity>(
        "presenter",
        null,
        DocumentInfoActivityPresenter::class.java
    ) {

        override fun bind(target: DocumentInfoActivity, presenter: MvpPresenter<*>) {
            // The unchecked cast holds only while Moxy passes back the presenter built by
            // providePresenter; any other presenter type throws ClassCastException.
            target.presenter = presenter as DocumentInfoActivityPresenter
        }

        override fun providePresenter(target: DocumentInfoActivity): MvpPresenter<*> = target.createPresenter()

    }

    override fun getPresenterFields(): List<PresenterField<in DocumentInfoActivity>> =
        ArrayList<PresenterField<in DocumentInfoActivity>>(1).apply {
            add(PresenterFieldBinder())
        }

}
