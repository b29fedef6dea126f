/*
 * Registers BackupSettingsFragment's single presenter field with Moxy. Unlike the activity, the
 * presenter is built with its no-argument constructor instead of through a method on the fragment,
 * and bind casts Moxy's instance into the presenter property.
 */
package com.peldavo.app.ui.backup.create

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds presenters from moxy.presenter.InjectPresenter annotations to fragment
 */
class `BackupSettingsFragment$$PresentersBinder` : PresenterBinder<BackupSettingsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BackupSettingsFragment>> {
        val presenters: MutableList<PresenterField<in BackupSettingsFragment>> = ArrayList(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding : PresenterField<BackupSettingsFragment>(
        "presenter",
        null,
        BackupSettingsFragmentPresenter::class.java
    ) {

        override fun bind(target: BackupSettingsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BackupSettingsFragmentPresenter
        }

        override fun providePresenter(delegated: BackupSettingsFragment): MvpPresenter<*> {
            // Builds a new instance on each call; Moxy decides when to ask.
            return BackupSettingsFragmentPresenter()
        }
    }
}
