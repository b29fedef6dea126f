/*
 * Gives Moxy a new BelriZaViewState for ChangeAvatarActivityPresenter, which holds the view
 * commands the presenter sends.
 */
package com.peldavo.app.ui.main.profile.avatar

import app.facecapture3.BelriZaViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChangeAvatarActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?>? {
        return BelriZaViewState()
    }
}
