/*
 * Gives Moxy a new AlertViewState, typed to AlertView, each time the terms fragment presenter asks
 * for one.
 */
package com.peldavo.app.ui.start.terms

import app.alert.AlertViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TermsConditionsFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = AlertViewState<app.alert.AlertView>()
}
