/*
 * Gives Moxy a new ActivationCodeFragmentViewState whenever this presenter asks for its view
 * state.
 */
package com.peldavo.app.ui.main.profile.phone

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.phoneverify.ActivationCodeFragmentViewState

class `ActivationCodeFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ActivationCodeFragmentViewState()
}
