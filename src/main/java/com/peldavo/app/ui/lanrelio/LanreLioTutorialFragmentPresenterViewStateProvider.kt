/*
 * Gives Moxy the tutorial presenter's view state, an AppAlertViewState, to hold commands meant for
 * the fragment.
 */
package com.peldavo.app.ui.lanrelio

import app.alerts.AppAlertViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LanreLioTutorialFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = AppAlertViewState()
}
