package com.calrilin.mirelia.ui

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by the presenter's class name.
class `DocumentCaptureFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new DocumentCaptureViewState instance.
     */
    override fun getViewState(): MvpViewState<out MvpView> = DocumentCaptureViewState()
}
