package com.peldavo.app.ui.backup.restore

import app.capture.ui.BackupRestoreProgressViewState2
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives this presenter a BackupRestoreProgressViewState2 (the CombinedCaptureView view state) as its view state.
 */
class `BackupRestoreCredentialsActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return BackupRestoreProgressViewState2()
	}
}
