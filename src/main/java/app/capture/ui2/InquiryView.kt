package app.capture.ui2

import app.mvp.router.RouterView
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.liveness.CheckLivenessListener
import com.peldavo.app.data.model.DocumentToChoose
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.requests.payment.PaymentRequest
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every method here also names OneExecutionStateStrategy itself. Each command runs once. If no
 * view is attached, it waits and runs on attach. It is not replayed when the view is recreated, so
 * anything these calls put on screen is not restored automatically. This covers messages, the
 * loader, choosers and payment.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface InquiryView : DocumentRequestRouter {
    /**
     * Shows the welcome message for the inquiry.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWelcome()

    /**
     * Shows the selection view to the user.
     * @param pendingDocumentChooserInfoList The list of pending document chooser info.
     * @param inquiryId The ID of the inquiry.
     * @param nextRequirement The next inquiry requirement.
     * @param completedRequirementKeys The keys of completed requirements.
     * @param templateId The ID of the template.
     * @param documentsToSelect The number of documents to select.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentChooser(
        pendingDocumentChooserInfoList: MutableList<DocumentToChoose>,
        inquiryId: Long?,
        nextRequirement: InquiryRequirement?,
        completedRequirementKeys: Array<String>,
        templateId: String,
        documentsToSelect: Int,
    )

    /**
     * Shows the permission request to the user.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPermissionRequest()

    /**
     * Shows the camera error to the user.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCameraError()

    /**
     * Shows the document requirements to the user.
     * @param documentTypes The set of document types that the user can choose from.
     * @param documentCategories The set of document categories that the user can choose from.
     * @param countries The set of countries that the user can choose from.
     * @param documentsToSelect The number of documents to select.
     * @param allowEmail Whether to allow the user to provide an email address.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentRequirements(
        documentTypes: Set<DocumentType>,
        documentCategories: Set<DocumentCategory>,
        countries: MutableSet<String>,
        documentsToSelect: Int,
        allowEmail: Boolean,
    )

    /**
     * Shows a hint about the inquiry email address.
     * @param inquiryEmailHint The hint to show to the user.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmailHint(inquiryEmailHint: String)

    /**
     * Shows the identity feed to the user.
     * @param identityFeedEntity The identity feed entity.
     * @param deepLinkTokenInfo The deep link token info.
     * @param dropPendingDocuments Whether to drop pending documents.
     * @param finishOnSuccess Whether to finish the inquiry on success.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showIdentityFeed(
        identityFeedEntity: IdentityFeed?,
        deepLinkTokenInfo: DeepLinkTokenInfo?,
        dropPendingDocuments: Boolean,
        finishOnSuccess: Boolean,
    )

    /**
     * Shows the inquiry URL to the user.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUrl(inquiryUrl: String?)

    /**
     * Shows the ID of the current inquiry.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInquiryId(inquiryId: Long?)

    /**
     * Shows the email addresses that the user can choose from.
     * @param items The list of email items to show to the user.
     * @param inquiryEmailAddressToSelect The email address to select by default.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmails(
        items: List<EmailItem?>?,
        inquiryEmailAddressToSelect: String?,
    )

    /**
     * Shows the document feed to the user.
     * @param documentFeedEntity The document feed entity.
     * @param deepLinkTokenInfo The deep link token info.
     * @param dropPendingDocuments Whether to drop pending documents.
     * @param finishOnSuccess Whether to finish the inquiry on success.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentFeed(
        documentFeedEntity: DocumentFeed?,
        deepLinkTokenInfo: DeepLinkTokenInfo?,
        dropPendingDocuments: Boolean,
        finishOnSuccess: Boolean,
    )

    /**
     * Shows the next inquiry requirement to the user.
     * @param nextRequirement The next inquiry requirement.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRequirement(nextRequirement: InquiryRequirement?)

    /**
     * Shows the deadline for the inquiry to the user.
     * @param deadline The deadline for the inquiry.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDeadline(deadline: Long)

    /**
     * Shows the loader to the user.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoader()

    /**
     * Shows a message to the user.
     * @param message The message to show to the user.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String?)

    /**
     * Shows the retry button to the user.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetryButton()

    /**
     * Starts the liveness check for the user.
     * @param livenessToken The liveness token.
     * @param livenessCheckListener The liveness check listener.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun startLivenessCheck(
        livenessToken: String?,
        livenessCheckListener: CheckLivenessListener?,
    )

    /**
     * Shows the verification input to the user.
     * @param inputMessage The input message to show to the user.
     * @param identityFeedSource Whether the inquiry is from the identity feed.
     * @param documentFeedSource Whether the inquiry is from the document feed.
     * @param inputValue The input value.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showVerification(
        inputMessage: String?,
        identityFeedSource: Boolean,
        documentFeedSource: Boolean,
        inputValue: String?,
    )

    /**
     * Shows the submitting status to the user.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSubmitting()

    /**
     * Shows the payment UI to the user.
     * @param inquiryTitle The inquiry title.
     * @param paymentRequest The payment request.
     * @param disclaimer The disclaimer to show to the user.
     * @param paymentProcessor The payment processor.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPayment(
        inquiryTitle: String?,
        paymentRequest: PaymentRequest?,
        disclaimer: String?,
        paymentProcessor: InquiryRequirement.PaymentProcessor?,
    )

    /**
     * Shows the success status to the user.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccess()

    /**
     * Shows the support contact to the user.
     * @param supportContact The support contact to show to the user.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSupportMessage(supportContact: String?)

    /**
     * Hides the loader shown by showLoader. Both are one-shot, so neither is replayed on a
     * recreated view.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideLoader()
}
