/*
 * Supplies Moxy's view state: each getViewState call builds and returns a new
 * DocumentCaptureViewState2 instance.
 */
package com.galroro.sdk.mirelia.ui

import app.mirelia.ui.DocumentCaptureViewState2
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `DocumentCaptureFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentCaptureViewState2()
    }
}
