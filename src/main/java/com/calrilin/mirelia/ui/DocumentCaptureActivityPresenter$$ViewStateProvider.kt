/*
 * Supplies Moxy with a fresh DocumentCaptureViewState for the capture presenter's view commands.
 */
package com.calrilin.mirelia.ui

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DocumentCaptureActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DocumentCaptureViewState()
}
