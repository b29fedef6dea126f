/*
 * Gives Moxy a new BackupTourViewState whenever it needs the view state for
 * BackupTourFragmentPresenter.
 */
package com.peldavo.app.ui.backup.create

import app.backup.ui.BackupTourViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BackupTourFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return BackupTourViewState()
    }
}
