/*
 * Supplies Moxy with a new MainViewState as the view state for BackupCredentialsFragmentPresenter.
 */
package com.peldavo.app.ui.backup.restore

import app.capture.ui.MainViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BackupCredentialsFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return MainViewState()
	}
}
