/*
 * Connects the fragment's presenter field for Moxy. It declares one field named presenter of type
 * BackupWelcomeFragmentPresenter, creates a new presenter when one is needed, and assigns the
 * bound instance back into the fragment's lateinit field.
 */
package com.peldavo.app.ui.backup.restore

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BackupWelcomeFragment$$PresentersBinder` : PresenterBinder<BackupWelcomeFragment>() {
    override fun getPresenterFields(): List<PresenterField<in BackupWelcomeFragment>> =
        listOf(PresenterFieldBinding())

    inner class PresenterFieldBinding :
        PresenterField<BackupWelcomeFragment>(
            "presenter",
            null,
            BackupWelcomeFragmentPresenter::class.java
        ) {
        override fun bind(fragment: BackupWelcomeFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as BackupWelcomeFragmentPresenter
        }

        // Creates the presenter through its no-argument constructor.
        override fun providePresenter(delegateTo: BackupWelcomeFragment) =
            BackupWelcomeFragmentPresenter()
    }
}
