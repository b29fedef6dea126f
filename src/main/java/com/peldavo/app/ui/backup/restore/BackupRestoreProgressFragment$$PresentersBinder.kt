/*
 * Describes the fragment's single presenter field to Moxy, and how to fill it. Unlike the
 * activity's binder, this one builds no presenter itself: it asks the fragment for one, and bind
 * writes the result back into the fragment's field.
 */
package com.peldavo.app.ui.backup.restore

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy's binder for BackupRestoreProgressFragment: its @InjectPresenter field "presenter", made by
 * the fragment's @ProvidePresenter providePresenter() (it passes the face bitmap).
 */
class `BackupRestoreProgressFragment$$PresentersBinder` : PresenterBinder<BackupRestoreProgressFragment>() {
    override fun getPresenterFields(): List<PresenterField<in BackupRestoreProgressFragment>> =
        listOf(PresenterFieldBinding())

    inner class PresenterFieldBinding :
        PresenterField<BackupRestoreProgressFragment>(
            "presenter",
            null,
            BackupRestoreProgressFragmentPresenter::class.java
        ) {
        override fun bind(target: BackupRestoreProgressFragment, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class given to the field above.
            target.presenter = presenter as BackupRestoreProgressFragmentPresenter
        }

        // Building the presenter is left to the fragment, so the fragment supplies whatever the
        // presenter needs, not this binder.
        override fun providePresenter(delegated: BackupRestoreProgressFragment): MvpPresenter<*> =
            delegated.providePresenter()
    }
}
