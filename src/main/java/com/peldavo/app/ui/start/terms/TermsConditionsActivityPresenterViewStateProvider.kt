/*
 * Gives Moxy a new TermsViewState on each call, for the terms activity presenter.
 */
package com.peldavo.app.ui.start.terms

import app.alert.TermsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TermsConditionsActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return TermsViewState()
    }
}
