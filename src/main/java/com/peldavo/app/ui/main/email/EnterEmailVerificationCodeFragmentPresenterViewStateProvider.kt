/*
 * Supplies a new CodeConfirmViewState as the view state Moxy uses for this presenter.
 */
package com.peldavo.app.ui.main.email

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.email.bind.CodeConfirmViewState

class `EnterEmailVerificationCodeFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {


    override fun getViewState(): MvpViewState<out MvpView> {
        return CodeConfirmViewState()
    }
}
