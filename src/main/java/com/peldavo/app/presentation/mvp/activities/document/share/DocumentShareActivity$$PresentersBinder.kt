/*
 * Tells Moxy how to create and assign the single presenter of DocumentShareActivity. The one
 * binding targets the field named "presenter", creates the presenter through the activity's
 * newPresenter, and writes it back.
 */
package com.peldavo.app.presentation.mvp.activities.document.share

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy finds this class by its name.
class `DocumentShareActivity$$PresentersBinder` : PresenterBinder<DocumentShareActivity>() {
    override fun getPresenterFields(): List<PresenterField<in DocumentShareActivity>> {
        val list = ArrayList<PresenterField<in DocumentShareActivity>>(1)
        list.add(PresenterFieldBinding())
        return list
    }

    inner class PresenterFieldBinding :
        PresenterField<DocumentShareActivity>("presenter", null, DocumentShareActivityPresenter::class.java) {
        override fun bind(target: DocumentShareActivity, presenter: MvpPresenter<*>) {
            // The cast holds because presenters for this field are created by providePresenter
            // below.
            target.presenter = presenter as DocumentShareActivityPresenter
        }

        override fun providePresenter(delegated: DocumentShareActivity): MvpPresenter<*> {
            return delegated.newPresenter()
        }
    }
}
