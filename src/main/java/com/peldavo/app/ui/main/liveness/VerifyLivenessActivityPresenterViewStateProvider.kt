/*
 * Supplies LivenessViewState as the Moxy view state for VerifyLivenessActivityPresenter, which
 * replays commands to attached views.
 */
package com.peldavo.app.ui.main.liveness

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import app.ui.views.LivenessViewState

class `VerifyLivenessActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        LivenessViewState()
}
