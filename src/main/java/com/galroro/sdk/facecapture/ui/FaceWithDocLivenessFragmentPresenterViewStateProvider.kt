/*
 * Gives Moxy a new RecordViewState for this presenter, and the presenter's viewState calls reach
 * the fragment through it.
 */
package com.galroro.sdk.facecapture.ui

import app.face2.RecordViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FaceWithDocLivenessFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return RecordViewState()
    }
}
