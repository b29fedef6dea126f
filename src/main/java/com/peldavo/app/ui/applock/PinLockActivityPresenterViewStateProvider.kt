package com.peldavo.app.ui.applock

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies AppLockViewState2, through which Moxy replays commands to the view.
 */
class `PinLockActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? {
        return AppLockViewState2()
    }
}
