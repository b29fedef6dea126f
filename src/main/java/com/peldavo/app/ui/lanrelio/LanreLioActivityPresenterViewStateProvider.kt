/*
 * Gives Moxy the activity presenter's view state, a LanreLioRecordViewState, to hold commands
 * meant for the view.
 */
package com.peldavo.app.ui.lanrelio

import app.alerts.LanreLioRecordViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LanreLioActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = LanreLioRecordViewState()
}
