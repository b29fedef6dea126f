package com.peldavo.app.ui.main.requests.di

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.injection.presenters.DocumentCaptureViewState

class `DocumentRequestFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Gives the presenter DocumentCaptureViewState (PhotoView's view state, as C2PRequestFragmentPresenter has) as its view state.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentCaptureViewState()
    }
}
