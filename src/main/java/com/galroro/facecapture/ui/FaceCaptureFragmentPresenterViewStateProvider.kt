/*
 * Gives Moxy a new FaceCaptureViewState for the face capture presenter, which queues and replays
 * view commands.
 */
package com.galroro.facecapture.ui

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FaceCaptureFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return FaceCaptureViewState()
    }
}
