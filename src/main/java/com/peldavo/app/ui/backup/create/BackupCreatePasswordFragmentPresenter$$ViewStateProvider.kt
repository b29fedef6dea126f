/*
 * Gives Moxy the view state for BackupCreatePasswordFragmentPresenter, a new BackupCreateViewState
 * on each call.
 */
package com.peldavo.app.ui.backup.create

import app.backup.ui.BackupCreateViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BackupCreatePasswordFragmentPresenter$$ViewStateProvider` :
        ViewStateProvider(){

    override fun getViewState(): MvpViewState<out MvpView> {
        return BackupCreateViewState()
    }

}
