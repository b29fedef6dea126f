/*
 * Drives the first tutorial page. On first attach it maps the document type to a message and an
 * icon and sends them to the view. A close tap either finishes the tutorial or stops capture, and
 * a continue tap reports the document start through the AnalyticsTracker passed in as router.
 */
package com.galroro.sdk.mirelia.ui.tour

import com.galroro.baseui.analytics.AnalyticsScreen
import analytics.AnalyticsScreenInteractor2
import app.animation.TutorialView
import applock.AppLockStateManager
import app.mirelia.ui.AnalyticsTracker
import capture.DocumentCaptureManager
import app.documents3.DocumentConstants
import app.documents3.DocumentStrings
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.galroro.sdk.docentity.DocumentType
import moxy.InjectViewState

@InjectViewState
class DocumentCaptureTourOnePresenter(
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext,
    private val documentType: DocumentType,
    private val documentCaptureManager: DocumentCaptureManager,
    private val router: AnalyticsTracker
) : BaseMvpFragmentPresenter<TutorialView>(appLockStateManager, analyticsScreenOpenClose, analyticsContext) {

    override fun onFirstAttach() {
        super.onFirstAttach()
        // Seven types get their own string; any other type, such as OTHER, gets the generic one.
        val docTypeLabel = when (documentType) {
            DocumentType.PASSPORT -> DocumentStrings.doc_tour_passport
            DocumentType.DRIVER_LICENSE -> DocumentStrings.doc_tour_driver_license
            DocumentType.LOYALTY_CARD -> DocumentStrings.doc_tour_loyalty_card
            DocumentType.MEDICAL_CARD -> DocumentStrings.doc_tour_medical_card
            DocumentType.CREDIT_CARD -> DocumentStrings.doc_tour_credit_card
            DocumentType.MEMBERSHIP_CARD -> DocumentStrings.doc_tour_membership_card
            DocumentType.GIFT_CARD -> DocumentStrings.doc_tour_gift_card
            else -> DocumentStrings.doc_tour_other // Other document type
        }
        // Uses the same seven cases as the label, so the icon always matches the text.
        val docTypeIcon = when (documentType) {
            DocumentType.PASSPORT -> DocumentConstants.ic_doc_tour_passport
            DocumentType.DRIVER_LICENSE -> DocumentConstants.ic_doc_tour_driver_license
            DocumentType.LOYALTY_CARD -> DocumentConstants.ic_doc_tour_loyalty_card
            DocumentType.MEDICAL_CARD -> DocumentConstants.ic_doc_tour_medical_card
            DocumentType.CREDIT_CARD -> DocumentConstants.ic_doc_tour_credit_card
            DocumentType.MEMBERSHIP_CARD -> DocumentConstants.ic_doc_tour_membership_card
            DocumentType.GIFT_CARD -> DocumentConstants.ic_doc_tour_gift_card
            else -> DocumentConstants.ic_doc_tour_other
        }
        // Runs only on first attach, so the label and icon are worked out once per presenter.
        viewState.initUi(docTypeLabel, docTypeIcon)
    }

    /**
     * Both tutorial pages report the same DOCUMENT_TUTORIAL screen.
     */
    public override fun getAnalyticsScreen(): AnalyticsScreen {
        return DocumentCaptureAnalyticsScreen.DOCUMENT_TUTORIAL
    }

    // region События пользователя

    fun onCloseClicked() {
        // For a credit card, closing only ends the hosting activity. For any other type it calls
        // stopCapture on the capture manager instead.
        if (documentType == DocumentType.CREDIT_CARD) {
            viewState.finishTutorial()
        } else {
            documentCaptureManager.stopCapture()
        }
    }

    fun onContinueClicked() {
        // Passes the base presenter's analytics context together with the document type.
        router.trackDocumentStart(analyticsContext, documentType)
    }

    // endregion
}
