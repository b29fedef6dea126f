/*
 * Tells Moxy how to supply and attach the fragment's presenter: getPresenterFields returns one
 * field entry, providePresenter builds a new BackupCreatePasswordFragmentPresenter, and bind
 * writes it into the fragment's presenter property.
 */
package com.peldavo.app.ui.backup.create

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Binder for BackupCreatePasswordFragment presenters
class `BackupCreatePasswordFragment$$PresentersBinder` : PresenterBinder<BackupCreatePasswordFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BackupCreatePasswordFragment>> {
        return mutableListOf<PresenterField<in BackupCreatePasswordFragment>>().apply {
            add(PresenterFieldBinding())
        }
    }

    inner class PresenterFieldBinding(
    ) : PresenterField<BackupCreatePasswordFragment>("presenter", null, BackupCreatePasswordFragmentPresenter::class.java) {

        @Suppress("UNCHECKED_CAST")
        override fun bind(target: BackupCreatePasswordFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BackupCreatePasswordFragmentPresenter
        }

        /**
         * Uses nothing from the fragment; each call returns a fresh presenter built with no
         * arguments, so its dependencies arrive later through its inject override.
         */
        override fun providePresenter(delegateProvider: BackupCreatePasswordFragment): MvpPresenter<*> {
            return BackupCreatePasswordFragmentPresenter()
        }
    }
}
