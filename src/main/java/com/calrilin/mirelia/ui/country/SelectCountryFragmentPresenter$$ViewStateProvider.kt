/*
 * Gives Moxy a new SelectCountryFragmentViewState every time the presenter's view state is
 * requested.
 */
package com.calrilin.mirelia.ui.country

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SelectCountryFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return SelectCountryFragmentViewState()
    }
}
