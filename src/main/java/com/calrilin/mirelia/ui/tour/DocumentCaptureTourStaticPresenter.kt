/*
 * Handles the tour screen's user actions and, through the base class, reports it as the
 * DOCUMENT_TUTORIAL analytics screen. On first attach it subscribes to the TourAnimator finish
 * signal and forwards it to the view state. Back leaves the capture flow, and skip marks the tour
 * as shown before the flow continues.
 */
package com.calrilin.mirelia.ui.tour

import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsHelper
import applock.AppLockStateManager
import com.calrilin.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.calrilin.mirelia.manager.DocumentCaptureManager
import com.galroro.sdk.entity.preferences.Preferences
import moxy.InjectViewState

@InjectViewState
class DocumentCaptureTourStaticPresenter(
    private val documentCaptureManager: DocumentCaptureManager,
    private val preferences: Preferences,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsHelper,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<DocumentCaptureTourStaticView>(
    appLockStateManager,
    analyticsScreenOpenClose,
    analyticsContext
) {

    override fun onFirstAttach() {
        // The base setup runs first, and the subscription is registered with addDisposable so it
        // is released together with the presenter.
        super.onFirstAttach()
        // Notify the view once the tour animation signals that it has finished.
        addDisposable(TourAnimator.finishSignal().subscribe { viewState.onTourFinished() })
    }

    override fun createAnalyticsScreen() = DocumentCaptureAnalyticsScreen.DOCUMENT_TUTORIAL

    fun onBackClicked() {
        // Back leaves the whole capture flow instead of returning to a previous tour step.
        documentCaptureManager.exit()
    }

    fun onSkipClicked() {
        // The flag under "doc_tour_shown" is saved before continueAfterTour, so it is already
        // stored when the flow moves on.
        preferences.putBoolean("doc_tour_shown", true)
        documentCaptureManager.continueAfterTour()
    }


}
