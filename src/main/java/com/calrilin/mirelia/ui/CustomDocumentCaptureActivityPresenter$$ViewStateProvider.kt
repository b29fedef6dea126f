/*
 * Supplies Moxy with a new CustomDocumentCaptureViewState each time it asks for this presenter's
 * view state.
 */
package com.calrilin.mirelia.ui

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CustomDocumentCaptureActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CustomDocumentCaptureViewState()

}
