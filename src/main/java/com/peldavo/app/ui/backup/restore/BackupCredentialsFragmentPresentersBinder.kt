/*
 * Lets Moxy fill BackupCredentialsFragment's presenter field. Its single PresenterField, named
 * "presenter" with a null tag, creates a BackupCredentialsFragmentPresenter through the
 * no-argument constructor. bind casts the instance Moxy passes in and assigns it to the fragment.
 */
package com.peldavo.app.ui.backup.restore

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BackupCredentialsFragment$$PresentersBinder` : PresenterBinder<BackupCredentialsFragment>() {

	override fun getPresenterFields(): MutableList<PresenterField<in BackupCredentialsFragment>> {
		return mutableListOf(PresenterBinding())
	}

	inner class PresenterBinding : PresenterField<BackupCredentialsFragment>("presenter", null, BackupCredentialsFragmentPresenter::class.java) {
		override fun bind(target: BackupCredentialsFragment, presenter: MvpPresenter<*>) {
			target.presenter = presenter as BackupCredentialsFragmentPresenter
		}

		override fun providePresenter(activity: BackupCredentialsFragment): MvpPresenter<*> {
			return BackupCredentialsFragmentPresenter()
		}
	}

}
