/*
 * Gives Moxy a fresh DocumentCaptureResultViewState on each call, as the view state for
 * DocumentCaptureResultFragmentPresenter.
 */
package com.calrilin.mirelia.ui.result

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DocumentCaptureResultFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentCaptureResultViewState()
    }
}
