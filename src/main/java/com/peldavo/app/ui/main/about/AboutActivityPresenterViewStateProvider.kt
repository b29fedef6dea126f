/*
 * Gives Moxy an AboutViewState for the about activity presenter, and view commands pass through
 * it.
 */
package com.peldavo.app.ui.main.about

import app.about.view.AboutViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AboutActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AboutViewState()
    }
}
