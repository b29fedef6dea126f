/*
 * Moxy view contract for a document capture flow that a presenter drives step by step. The
 * strategy annotations decide how each command reaches the screen. AddToEndSingleStrategy is the
 * interface default and keeps only the latest call of a command, so it can be replayed when a view
 * reattaches. OneExecutionStateStrategy runs a command once and then drops it. ProgressStrategy
 * methods carry explicit tags, so methods that share a tag are tracked as one command.
 */
package app.capture.ui2

import app.capture2.Document
import app.di2.CaptureView
import com.galroro.sdk.renvenix.model.DocumentData
import app.document2.IdentityDocument
import app.strategy.ProgressStrategy
import app.request.steps.DocumentStepInfo
import app.request.steps.StepInfo
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.ui.main.email.EmailItem
import java.util.Date
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface DocumentFlowView : CaptureView {
    /**
     * Like setSubmitEnabled, showPageCount, finishFlow and showStatus, this method has no
     * annotation of its own and falls back to the interface default.
     */
    fun setStep(step: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setLoading(isLoading: Boolean)

    fun setSubmitEnabled(isEnabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setExpiryDate(expirationTime: Date)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDocuments(steps: List<StepInfo>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showClaimDocument(document: IdentityDocument, step: DocumentStepInfo)

    /**
     * This is a one-shot command, so a screen recreated later does not open the preview again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentPreview(step: DocumentStepInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelection(count: Int, claimType: String, claimSubtype: String, isSource: Boolean)

    fun showPageCount(progress: Int, total: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(progress: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showTitle(title: String)

    /**
     * openDocument and openDocumentDetails share the "open_doc" tag, so the strategy sees them as
     * one command.
     */
    @StateStrategyType(tag = "open_doc", value = ProgressStrategy::class)
    fun openDocument()

    @StateStrategyType(tag = "open_doc", value = ProgressStrategy::class)
    fun openDocumentDetails()

    /**
     * openHelpLink and openLinkWithOptions use the same "open_link" tag as this method.
     */
    @StateStrategyType(tag = "open_link", value = ProgressStrategy::class)
    fun openLink()

    @StateStrategyType(tag = "open_link", value = ProgressStrategy::class)
    fun openHelpLink()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCategoryPicker(step: DocumentStepInfo, type: DocumentCategory?)

    /**
     * showFeedbackForm and showFeedbackButtons share the "feedback_buttons" tag.
     */
    @StateStrategyType(tag = "feedback_buttons", value = ProgressStrategy::class)
    fun showFeedbackForm()

    @StateStrategyType(tag = "feedback_buttons", value = ProgressStrategy::class)
    fun showFeedbackButtons()

    /**
     * Here Document is app.capture2.Document, the name imported at the top of this file.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInteraction(document: Document, command: InteractionCommand)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmailItem(item: EmailItem, claim: StepInfo)

    /**
     * The last error string is kept and replayed when the view reattaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showError(error: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetry()

    fun finishFlow()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCancelDialog()

    /**
     * The completion lambda travels inside the command, so the view decides when to call it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentList(completion: () -> Unit)

    @StateStrategyType(tag = "open_link", value = ProgressStrategy::class)
    fun openLinkWithOptions(externalUrlAction: String, externalUrl: String, linkRequired: Boolean, showActionButtons: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentInfo(text: String, url: String?, link: StepInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoadedItems(completion: () -> Unit)

    fun showStatus(message: String?, canProceed: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmptyState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showClaim(document: IdentityDocument)

    /**
     * This parameter is fully qualified because the short name Document already refers to
     * app.capture2.Document.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCommand(command: InteractionCommand, document: app.document2.Document)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmation(
        type: Long,
        command: InteractionCommand,
        documentTypes: Set<DocumentType?>,
        category: Set<DocumentCategory>,
        country: Set<String>,
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCategoryDocument(step: DocumentStepInfo, category: DocumentCategory?)

    /**
     * hideProgress is redeclared here from CaptureView without its own annotation.
     */
    override fun hideProgress()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPrompt(prompt: String?, canProceed: Boolean)
}
