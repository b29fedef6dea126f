/*
 * Gives Moxy a new AskingForNfcViewState on each call, which the presenter then uses as its
 * viewState.
 */
package com.calrilin.mirelia.ui

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AskingForNfcFragmentPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = AskingForNfcViewState()
}
