/*
 * Gives Moxy a new ConfirmCountryViewState, which the presenter uses as its viewState for
 * ConfirmCountryView calls.
 */
package com.calrilin.mirelia.ui.type

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConfirmCountryFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Instantiate and provide [MvpViewState] for ConfirmCountryFragment
     */
    override fun getViewState(): MvpViewState<out MvpView> = ConfirmCountryViewState()
}
