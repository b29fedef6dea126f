/*
 * Lets Moxy fill BackupRestoreCredentialsActivity's presenter field through one PresenterField
 * named "presenter" with a null tag. providePresenter builds a new
 * BackupRestoreCredentialsActivityPresenter with its no-argument constructor. bind casts the
 * instance it is given to that type and stores it on the activity.
 */
package com.peldavo.app.ui.backup.restore

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BackupRestoreCredentialsActivity$$PresentersBinder` : PresenterBinder<BackupRestoreCredentialsActivity>() {

	override fun getPresenterFields(): MutableList<PresenterField<in BackupRestoreCredentialsActivity>> {
		return mutableListOf(PresenterBinding())
	}

	inner class PresenterBinding : PresenterField<BackupRestoreCredentialsActivity>("presenter", null,
		BackupRestoreCredentialsActivityPresenter::class.java
	) {
		override fun bind(target: BackupRestoreCredentialsActivity, presenter: MvpPresenter<*>) {
			target.presenter = presenter as BackupRestoreCredentialsActivityPresenter
		}

		override fun providePresenter(activity: BackupRestoreCredentialsActivity): MvpPresenter<*> {
			return BackupRestoreCredentialsActivityPresenter()
		}
	}

}
