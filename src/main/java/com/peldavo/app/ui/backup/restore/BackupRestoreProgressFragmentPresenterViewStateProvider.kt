/*
 * Supplies a new BackupRestoreProgressViewState as the view state each time getViewState is
 * called.
 */
package com.peldavo.app.ui.backup.restore

import app.capture.ui.BackupRestoreProgressViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BackupRestoreProgressFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = BackupRestoreProgressViewState()
}
