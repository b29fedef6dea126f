package com.peldavo.app.ui.applock

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies AvatarLockViewState, through which Moxy replays commands to the view.
 */
class `RestorePinWelcomeFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? {
        return AvatarLockViewState()
    }
}
