/*
 * Supplies Moxy with the view state for BackupOldPasswordFragmentPresenter, a new
 * AppActionViewState on each call.
 */
package com.peldavo.app.ui.backup.create

import app.backup.ui.AppActionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BackupOldPasswordFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return AppActionViewState()
    }

}
