/*
 * Turns the tutorial screen's clicks into commands on the Moxy view state. When the help dialog is
 * confirmed, it records that NFC reading was skipped.
 */
package com.calrilin.mirelia.ui

import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsHelper
import com.galroro.baseui.analytics.AnalyticsScreen
import applock.AppLockStateManager
import com.calrilin.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.calrilin.mirelia.manager.DocumentCaptureManager
import moxy.InjectViewState

@InjectViewState
internal class NfcTutorFragmentPresenter(
    appLockStateManager: AppLockStateManager,
    analyticsScreenInteractor: AnalyticsHelper,
    private val documentCaptureManager: DocumentCaptureManager,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<NfcTutorView>(
    appLockStateManager,
    analyticsScreenInteractor,
    analyticsContext
) {
    /**
     * Identifier this screen hands to the base presenter for analytics.
     */
    override fun createAnalyticsScreen(): AnalyticsScreen = DocumentCaptureAnalyticsScreen.NFC_TUTOR

    fun onHelpClicked() {
        viewState.showHelpDialog()
    }

    /**
     * The only handler that changes state; the other two just relay to the view.
     */
    fun onDialogConfirmed() {
        documentCaptureManager.setNfcSkipped(true)
    }

    fun onBackClicked() {
        viewState.navigateBack()
    }
}
