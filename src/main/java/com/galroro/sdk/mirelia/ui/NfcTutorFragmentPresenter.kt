/*
 * Maps the NFC tutorial's actions to view commands and one capture-manager call: confirmSkipNfc
 * asks for the dialog, skipNfcCapture marks NFC as skipped, and closeScreen asks the view to open
 * NFC reading. The lock state, the analytics and the context only pass through to the base
 * presenter.
 */
package com.galroro.sdk.mirelia.ui

import com.galroro.baseui.analytics.AnalyticsScreen
import analytics.AnalyticsScreenInteractor2
import capture.DocumentCaptureManager
import app.mirelia.ui.DocumentCaptureDialogView
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import applock.AppLockStateManager
import moxy.InjectViewState

@InjectViewState
class NfcTutorFragmentPresenter(
    appLockStateManager: AppLockStateManager,
    analyticsScreenInteractor: AnalyticsScreenInteractor2,
    private val documentCaptureManager: DocumentCaptureManager,
    analyticsContext: AnalyticsContext,
) : BaseMvpFragmentPresenter<DocumentCaptureDialogView>(
    appLockStateManager,
    analyticsScreenInteractor,
    analyticsContext,
) {

    /**
     * The screen tag that the base presenter reports analytics under.
     */
    override fun getAnalyticsScreen(): AnalyticsScreen =
        DocumentCaptureAnalyticsScreen.NFC_TUTOR

    /**
     * Shows the skip-NFC confirmation dialog.
     */
    fun confirmSkipNfc() {
        viewState.showCancelConfirmation()
    }

    fun skipNfcCapture() {
        // Reached only from the dialog's positive button, and it does not navigate by itself.
        documentCaptureManager.skipNfc(skip = true)
    }

    fun closeScreen() {
        viewState.navigateToNfcReading()
    }
}
