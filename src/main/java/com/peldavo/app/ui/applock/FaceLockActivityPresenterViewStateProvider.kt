/*
 * Supplies Moxy with the AppLockViewState used by FaceLockActivityPresenter's view.
 */
package com.peldavo.app.ui.applock

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FaceLockActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = AppLockViewState()
}
