/*
 * Tells Moxy about the fragment's single presenter field, named "presenter". Creation is delegated
 * to the fragment's providePresenter, and the result is assigned back to that lateinit field.
 */
package com.peldavo.app.ui.main.requests.di

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentRequestFragment$$PresentersBinder` : PresenterBinder<DocumentRequestFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in DocumentRequestFragment>> {
        val presenters: MutableList<PresenterField<in DocumentRequestFragment>> = ArrayList(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding() : PresenterField<DocumentRequestFragment>(
        "presenter",
        null,
        DocumentRequestFragmentPresenter::class.java
    ) {
        override fun providePresenter(delegate: DocumentRequestFragment): MvpPresenter<*> {
            return delegate.providePresenter()
        }

        override fun bind(delegate: DocumentRequestFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter always returns a
            // DocumentRequestFragmentPresenter.
            delegate.presenter = presenter as DocumentRequestFragmentPresenter
        }
    }
}
