package navigation

import app.mvp.router.RouterView
import com.peldavo.app.ui.main.requests.payment.PaymentRequest
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Navigation that the document details screen asks of its host (the main tabs screen). Every
 * command runs once and is not replayed to a recreated view.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MainRouter : RouterView {
    /** Retakes the capture of the pending document shown. */
    fun openDocumentCapture()

    /** The shown document is about to be deleted. */
    fun onDocumentDeleting()

    fun openSelfieCapture(documentId: Long)

    fun openHelp()

    fun openPayment(documentUid: String, paymentRequest: PaymentRequest, issuerId: String?)

    /** The system settings (Bluetooth, NFC). */
    fun openSystemSettings()

    /** This app's settings page (permissions). */
    fun openAppSettings()

    fun openDocumentHistory(documentId: Long)

    fun openDocumentAccess(documentId: Long)

    fun openShare(documentId: Long)
}
