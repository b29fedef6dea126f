/*
 * Tells Moxy that the activity has one presenter field, "presenter", with a null tag.
 * providePresenter builds a presenter with no arguments, and bind writes the presenter Moxy hands
 * back into the activity.
 */
package com.peldavo.app.ui.backup.restore

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy's binder for BackupRestoreProgressActivity: its one @InjectPresenter field "presenter".
 */
class `BackupRestoreProgressActivity$$PresentersBinder` : PresenterBinder<BackupRestoreProgressActivity>() {
    override fun getPresenterFields(): List<PresenterField<in BackupRestoreProgressActivity>> =
        listOf(PresenterFieldBinding())

    inner class PresenterFieldBinding :
        PresenterField<BackupRestoreProgressActivity>(
            "presenter",
            null,
            BackupRestoreProgressActivityPresenter::class.java
        ) {
        override fun bind(target: BackupRestoreProgressActivity, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class given to the field above.
            target.presenter = presenter as BackupRestoreProgressActivityPresenter
        }

        override fun providePresenter(delegated: BackupRestoreProgressActivity): MvpPresenter<*> =
            BackupRestoreProgressActivityPresenter()
    }
}
