package com.galroro.sdk.mirelia.ui

import app.mirelia.ui.DocumentCaptureDialogViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy finds this provider by the presenter's name; NfcTutorFragmentPresenter drives a
 * DocumentCaptureDialogView.
 */
class `NfcTutorFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DocumentCaptureDialogViewState()
}
