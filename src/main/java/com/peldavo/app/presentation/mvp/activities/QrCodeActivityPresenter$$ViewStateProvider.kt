/*
 * Gives Moxy a new AlertViewState for QrCodeActivityPresenter, and the presenter's viewState
 * commands go through it.
 */
package com.peldavo.app.presentation.mvp.activities

import app.ui.steps.AlertViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QrCodeActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView>? {
        return AlertViewState()
    }
}
