/*
 * Supplies Moxy with a RequestViewState instance as the view state for
 * RequestLandingFragmentPresenter, which queues and replays its view commands.
 */
package com.peldavo.app.ui.main.requests.registration

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.alerts.view.RequestViewState

class `RequestLandingFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>  = RequestViewState()
}
