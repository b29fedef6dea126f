/*
 * Gives Moxy an AlertViewState for the about fragment presenter, and its view commands pass
 * through it.
 */
package com.peldavo.app.ui.main.about

import app.about.view.AlertViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AboutFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AlertViewState()
    }
}
