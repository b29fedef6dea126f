/*
 * Turns the two button clicks into launchNfcCapture commands on the view state, differing only in
 * the isSecondary flag, and reports the screen to analytics as NFC_SIGN_ON_DOC.
 */
package com.calrilin.mirelia.ui

import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsHelper
import applock.AppLockStateManager
import com.calrilin.mirelia.analytics.DocumentCaptureAnalyticsScreen
import moxy.InjectViewState

@InjectViewState
class AskingForNfcFragmentPresenter(
    appLockStateManager: AppLockStateManager,
    analyticsScreenInteractor: AnalyticsHelper,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<AskingForNfcView>(
    appLockStateManager,
    analyticsScreenInteractor,
    analyticsContext
) {
    /**
     * The base presenter uses this value as the screen identity for analytics.
     */
    override fun createAnalyticsScreen(): DocumentCaptureAnalyticsScreen = DocumentCaptureAnalyticsScreen.NFC_SIGN_ON_DOC

    fun onPrimaryClicked() {
        // Goes through viewState, not a view reference, so the command reaches whatever view Moxy
        // has attached.
        viewState.launchNfcCapture(isSecondary = false)
    }

    fun onSecondaryClicked() {
        viewState.launchNfcCapture(isSecondary = true)
    }
}
