/*
 * Supplies Moxy with a BarcodeCaptureViewState as the view state for the tour presenter.
 */
package com.peldavo.app.ui.qrscan

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.feed.views.BarcodeCaptureViewState

@Suppress("ClassName")
class `BarcodeCaptureTourActivityPresenter$$ViewStateProvider`
    : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        BarcodeCaptureViewState()
}
