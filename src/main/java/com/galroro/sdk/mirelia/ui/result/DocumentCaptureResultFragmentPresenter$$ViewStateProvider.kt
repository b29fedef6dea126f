/*
 * Supplies a new ScanViewState each time the presenter library asks for this presenter's view
 * state.
 */
package com.galroro.sdk.mirelia.ui.result

import valvono.view.ScanViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DocumentCaptureResultFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ScanViewState()
}
