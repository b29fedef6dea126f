/*
 * Tells Moxy that BackupSettingsActivity has one presenter field, named presenter, and how to fill
 * it. The instance comes from the activity's createPresenter, so the popup extra reaches it, and
 * bind casts it to BackupSettingsActivityPresenter before assignment.
 */
package com.peldavo.app.ui.backup.create

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds presenters from moxy.presenter.InjectPresenter annotations to activity
 */
class `BackupSettingsActivity$$PresentersBinder` : PresenterBinder<BackupSettingsActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BackupSettingsActivity>> {
        val presenters: MutableList<PresenterField<in BackupSettingsActivity>> = ArrayList(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding : PresenterField<BackupSettingsActivity>(
            "presenter",
            null,
            BackupSettingsActivityPresenter::class.java
    ) {

        override fun bind(target: BackupSettingsActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over any other presenter type.
            target.presenter = presenter as BackupSettingsActivityPresenter
        }

        override fun providePresenter(delegated: BackupSettingsActivity): MvpPresenter<*> {
            return delegated.createPresenter()
        }
    }
}
