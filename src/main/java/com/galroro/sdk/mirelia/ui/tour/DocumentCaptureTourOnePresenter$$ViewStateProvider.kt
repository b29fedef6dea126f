/*
 * Gives DocumentCaptureTourOnePresenter a TutorialViewState, through which its viewState calls
 * reach the attached TutorialView.
 */
package com.galroro.sdk.mirelia.ui.tour

import app.animation.TutorialViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DocumentCaptureTourOnePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TutorialViewState()
    }
}
