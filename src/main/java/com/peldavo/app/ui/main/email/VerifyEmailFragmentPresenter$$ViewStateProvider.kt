/*
 * Gives Moxy an EmailBindViewState as the view state through which VerifyEmailFragmentPresenter
 * reaches its view.
 */
package com.peldavo.app.ui.main.email

import app.email.bind.EmailBindViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `VerifyEmailFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EmailBindViewState()
}
