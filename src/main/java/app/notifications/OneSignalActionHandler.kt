/*
 * Turns taps on OneSignal in-app message buttons into app navigation. register installs one click
 * handler with the SDK, and unregister clears it. Each click name is matched to a OneSignalActions
 * value and forwarded to the listener. The listener then opens the other-documents group, starts
 * bank or membership card capture, or shares the folio.
 */
package app.notifications

import app.documents2.DocumentCaptureHelper
import app.core.support.AppLogger
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.docentity.DocumentType
import com.onesignal.OSInAppMessageAction
import com.onesignal.OneSignal
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.ui.main.onesignal.OneSignalActions

class OneSignalActionHandler(private val analyticsCommonInteractor: AnalyticsReporter) {
    /**
     * While this is null, every action is dropped without error.
     */
    var listener: OneSignalActionListener? = null
    private val actionListener: OneSignal.OSInAppMessageClickHandler = OneSignal.OSInAppMessageClickHandler {
        handleAction(it)
    }

    /**
     * A click name matching no enum value makes valueOf throw IllegalArgumentException, which is
     * logged and the click ignored. A click with no name is ignored too, and enum values not
     * listed here do nothing.
     */
    private fun handleAction(osInAppMessageAction: OSInAppMessageAction) {
        val clickId = osInAppMessageAction.getClickName()
        if (clickId != null) {
            try {
                when (OneSignalActions.valueOf(clickId)) {
                    OneSignalActions.ADD_DOCUMENT -> {
                        addOtherDocument()
                    }
                    OneSignalActions.ADD_BANK_CARD -> {
                        startDocumentCapture(DocumentType.CREDIT_CARD)
                    }
                    OneSignalActions.ADD_MEMBERSHIP_CARD -> {
                        startDocumentCapture(DocumentType.MEMBERSHIP_CARD)
                    }
                    OneSignalActions.SHARE_FOLIO -> {
                        // Analytics are tracked only when a listener is attached.
                        listener?.run {
                            analyticsCommonInteractor.trackStart()
                            shareFolio()
                        }
                    }
                    else -> {
                    }
                }
            } catch (e: IllegalArgumentException) {
                AppLogger.logException(e)
            }
        }
    }

    /**
     * Missing capture metadata for the type raises IllegalArgumentException, which the catch in
     * handleAction logs.
     */
    private fun startDocumentCapture(documentType: DocumentType) {
        val metadata = DocumentCaptureHelper
            .createMetadata(documentType)
        if (metadata == null) {
            throw IllegalArgumentException()
        } else {
            listener?.showDocumentCapture(metadata, DocumentSide.Front)
        }
    }

    private fun addOtherDocument() {
        listener?.showDocumentGroup(DocumentGroup.OTHER)
    }

    fun register() {
        OneSignal.setInAppMessageClickHandler(actionListener)
    }

    /**
     * Clears whatever click handler the SDK holds, not only this instance's.
     */
    fun unregister() {
        OneSignal.setInAppMessageClickHandler(null)
    }
}
