package com.peldavo.app.ui.backup.restore

import backupflow.CombinedCaptureViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives this presenter a CombinedCaptureViewState as its view state.
 */
class `BackupRestoreCredentialsActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return CombinedCaptureViewState()
	}
}
