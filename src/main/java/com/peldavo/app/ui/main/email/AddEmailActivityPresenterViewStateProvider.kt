/*
 * Gives Moxy a new EmailVerificationViewState, each time it is asked, as the view state for
 * AddEmailActivityPresenter.
 */
package com.peldavo.app.ui.main.email

import app.email.bind.EmailVerificationViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AddEmailActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return EmailVerificationViewState()
    }
}
