/*
 * Gives Moxy a new BackupCreateViewState whenever it needs the view state for
 * BackupSettingsFragmentPresenter.
 */
package com.peldavo.app.ui.backup.create

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BackupSettingsFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return BackupCreateViewState()
    }
}
