/*
 * Gives DocumentCaptureTourTwoPresenter an IntroViewState, through which its viewState calls reach
 * the attached IntroView.
 */
package com.galroro.sdk.mirelia.ui.tour

import app.animation.IntroViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DocumentCaptureTourTwoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return IntroViewState()
    }
}
