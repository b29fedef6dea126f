/*
 * Gives Moxy a new SettingsViewState2 for SettingsActivityPresenter on each call.
 */
package com.peldavo.app.ui.settings

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SettingsActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SettingsViewState2()
    }
}
