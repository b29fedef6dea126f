/*
 * Gives Moxy a new ChooseAppLockViewState for AutoLockVariantsFragmentPresenter on each call.
 */
package com.peldavo.app.ui.settings

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AutoLockVariantsFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ChooseAppLockViewState()
    }
}
