/*
 * Supplies Moxy with an AlertViewState as the view state for RequestWelcomeFragmentPresenter.
 */
package com.peldavo.app.ui.main.requests.registration

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.alerts.view.AlertViewState

@Suppress("ClassName")
class `RequestWelcomeFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = AlertViewState()

}
