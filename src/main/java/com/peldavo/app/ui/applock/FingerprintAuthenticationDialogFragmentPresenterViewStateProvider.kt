package com.peldavo.app.ui.applock

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy provider returning a new AppLockViewState3 each call.
 */
class `FingerprintAuthenticationDialogFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AppLockViewState3()
    }
}
