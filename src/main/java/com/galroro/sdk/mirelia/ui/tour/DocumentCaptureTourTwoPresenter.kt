/*
 * Drives the second tutorial page. On first attach it waits for a delay from ViewPulseAnimator and
 * then tells the view to start its animations. Back, close and done taps lead to navigation, the
 * end of the tutorial, a flush on the router or the start of capture, depending on the document
 * type.
 */
package com.galroro.sdk.mirelia.ui.tour

import app.animation.IntroView
import app.animation.ViewPulseAnimator
import applock.AppLockStateManager
import app.mirelia.ui.AnalyticsTracker
import capture.DocumentCaptureManager
import analytics.AnalyticsScreenInteractor2
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.preferences.Preferences
import moxy.InjectViewState

@InjectViewState
class DocumentCaptureTourTwoPresenter(
    private val documentCaptureManager: DocumentCaptureManager,
    private val preferences: Preferences,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext,
    private val documentType: DocumentType,
    private val router: AnalyticsTracker
) : BaseMvpFragmentPresenter<IntroView>(appLockStateManager, analyticsScreenOpenClose, analyticsContext) {

    override fun onFirstAttach() {
        super.onFirstAttach()
        // The subscription is registered through addDisposable along with the presenter's other
        // subscriptions.
        ViewPulseAnimator.createInitialDelay().subscribe { onTimerFinished() }
            .also { addDisposable(it) }
    }

    public override fun getAnalyticsScreen(): DocumentCaptureAnalyticsScreen {
        return DocumentCaptureAnalyticsScreen.DOCUMENT_TUTORIAL
    }

    // region Регистрация событий пользователя

    fun onBackClicked() {
        viewState.navigateBack()
    }

    fun onCloseClicked() {
        // Same rule as the first page: credit cards finish the activity, and other types stop
        // capture.
        if (documentType == DocumentType.CREDIT_CARD) {
            viewState.finishTutorial()
        } else {
            documentCaptureManager.stopCapture()
        }
    }

    fun onDoneClicked() {
        // Written before the branch, so the tutorial counts as shown whichever path follows.
        preferences.putBoolean("doc_tour_shown", true)
        // Membership, other and credit card documents call router.flush; every other type starts
        // capture.
        if (documentType == DocumentType.MEMBERSHIP_CARD ||
            documentType == DocumentType.OTHER ||
            documentType == DocumentType.CREDIT_CARD
        ) {
            router.flush()
        } else {
            documentCaptureManager.startCapture()
        }
    }

    // endregion

    private fun onTimerFinished() {
        viewState.startAnimations()
    }

}
