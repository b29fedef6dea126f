/*
 * Supplies the presenter's Moxy view state by returning a new DocumentCaptureViewState on each
 * getViewState call.
 */
package com.galroro.sdk.mirelia.ui

import app.mirelia.ui.DocumentCaptureViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CustomDocumentCaptureActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DocumentCaptureViewState()
}
