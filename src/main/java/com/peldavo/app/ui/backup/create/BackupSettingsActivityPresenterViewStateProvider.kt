/*
 * Supplies a new BackupViewState each time Moxy asks for this presenter's view state.
 */
package com.peldavo.app.ui.backup.create

import app.backup.ui.BackupViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BackupSettingsActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return BackupViewState()
    }
}
