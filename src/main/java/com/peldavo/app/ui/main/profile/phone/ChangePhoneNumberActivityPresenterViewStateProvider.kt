/*
 * Gives Moxy a new VerifyPhoneViewState on each call, to serve as this presenter's view state.
 */
package com.peldavo.app.ui.main.profile.phone

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.phoneverify.VerifyPhoneViewState

class `ChangePhoneNumberActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    public override fun getViewState(): MvpViewState<out MvpView> {
        return VerifyPhoneViewState()
    }
}
