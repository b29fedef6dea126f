/*
 * Gives Moxy a new CountrySelectionViewState on each call, the view state used for
 * SelectCountryFragmentPresenter's commands.
 */
package com.galroro.sdk.mirelia.ui.country

import h4.CountrySelectionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SelectCountryFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return CountrySelectionViewState()
    }
}
