/*
 * Tells Moxy how to fill DocumentChooserActivity's presenter field. getPresenterFields lists a
 * single field binding. Its providePresenter calls the activity's own providePresenter to build
 * the presenter from the intent extras, and its bind casts the result and assigns it to
 * target.presenter.
 */
package com.peldavo.app.ui.main.profile.chooser.document

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy locates this binder by its class name
class `DocumentChooserActivity$$PresentersBinder` : PresenterBinder<DocumentChooserActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in DocumentChooserActivity>> {
        val superclassResult: MutableList<PresenterField<in DocumentChooserActivity>> = ArrayList(1)
        superclassResult.add(PresenterFieldBinding())
        return superclassResult
    }
    inner class PresenterFieldBinding: PresenterField<DocumentChooserActivity>("presenter", null, DocumentChooserActivityPresenter::class.java) {
        override fun bind(target: DocumentChooserActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as DocumentChooserActivityPresenter
        }
        override fun providePresenter(target: DocumentChooserActivity): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
