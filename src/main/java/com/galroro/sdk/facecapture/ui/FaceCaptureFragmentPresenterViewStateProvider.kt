/*
 * Supplies Moxy's view state for FaceCaptureFragmentPresenter; each getViewState call returns a
 * new SelfieViewStateImpl.
 */
package com.galroro.sdk.facecapture.ui

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.face2.SelfieViewStateImpl

class `FaceCaptureFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SelfieViewStateImpl()
    }
}
