package com.peldavo.app.ui.main.requests.c2p

import app.injection.presenters.DocumentCaptureViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Moxy finds this provider by the presenter's class name followed by "$$ViewStateProvider". */
class `C2PRequestFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DocumentCaptureViewState()
}
