/*
 * Supplies Moxy with the phone verification presenter's view state: each request returns a new
 * PhoneVerifyViewState instance.
 */
package com.peldavo.app.ui.main.profile.phone

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.phoneverify.PhoneVerifyViewState

class `VerifyPhoneFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return PhoneVerifyViewState()
    }
}
