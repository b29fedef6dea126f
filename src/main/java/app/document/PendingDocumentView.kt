/*
 * Declares the commands a presenter can send to this document view, layered on CaptureView and
 * kept in Moxy view state. Methods without their own annotation use AddToEndSingleStrategy, so the
 * last call of each is kept and replayed to a reattached view. OneExecutionStateStrategy commands
 * run once and are not replayed, and SkipStrategy commands reach only an attached view and are
 * then dropped. Methods marked with ProgressStrategy pass a shared tag, dialog or animation, that
 * groups them for that strategy.
 */
package app.document

import android.net.Uri
import app.capture2.Document as CapturedDocument
import app.di2.CaptureView
import app.document2.Document
import app.document2.DocumentImage
import app.document2.IdentityDocument
import doc.storage.DocumentImageUris
import app.strategy.ProgressStrategy
import app.ui.util.PendingDocumentListener
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.docentity.PendingDocument
import com.galroro.sdk.renvenix.model.DocumentField
import com.galroro.sdk.renvenix.model.DocumentLinkMetaData
import com.peldavo.app.ui.main.profile.document.DocVerifiedStatus
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface PendingDocumentView : CaptureView {
    /**
     * Every dialog-style command here passes the same dialog tag, so ProgressStrategy sees them as
     * one group.
     */
    @StateStrategyType(tag = "dialog", value = ProgressStrategy::class)
    fun showInteraction(interactionCommand: InteractionCommand)
    /**
     * Under the default strategy, the latest verification state is shown again after the view is
     * recreated.
     */
    fun showVerificationState(visible: Boolean, value: Int, message: String)
    @StateStrategyType(tag = "dialog", value = ProgressStrategy::class)
    fun showErrorDialog(message: String)
    /**
     * Runs once, so the button states set here are not restored when the view is recreated; each
     * flag covers one action.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setActionsEnabled(share: Boolean, update: Boolean, upload: Boolean, save: Boolean, delete: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStepIndex(step: Int)
    @StateStrategyType(tag = "dialog", value = ProgressStrategy::class)
    fun showConfirmDialog()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPendingAction(pendingAction: Function0<Unit>)
    fun showDocumentPreview(document: Document, editable: Boolean, updatable: Boolean, canDelete: Boolean)
    fun showTitle(title: String, message: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCommand(document: CapturedDocument, command: InteractionCommand)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideDocumentOptions()
    /**
     * canEdit defaults to true for callers that omit it.
     */
    fun showPendingDocumentStatus(status: PendingDocumentStatus, message: String, canEdit: Boolean = true)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSaveSuccess()
    fun setProgressVisible(visible: Boolean)
    fun setSubmitEnabled(enabled: Boolean)
    @StateStrategyType(tag = "dialog", value = ProgressStrategy::class)
    fun showDocumentType(documentImage: DocumentImage)
    fun showCamera()
    fun hideCamera()
    fun setStepState(index: Int, enabled: Boolean)
    /**
     * Dropped when no view is attached, so a view that attaches later does not receive these
     * pages.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showImages(pages: List<Uri>, hasFront: Boolean, fromCache: AnalyticsState?)
    fun showDocumentTitle(document: Document, title: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetry()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
    @StateStrategyType(tag = "dialog", value = ProgressStrategy::class)
    fun showDialogAction(function0: Function0<Unit>)
    /**
     * The animation tag keeps animations apart from the dialog group; animateDocumentRemoval
     * shares it.
     */
    @StateStrategyType(tag = "animation", value = ProgressStrategy::class)
    fun animateDocument(document: Document)
    fun showEmpty()
    override fun showContent()
    fun showDocumentResult(document: Document)
    fun showVerifiedStatus(status: DocVerifiedStatus)
    @StateStrategyType(SkipStrategy::class)
    fun showDocumentLink(title: String)
    fun showProgress(progress: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextStep()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishCapture()
    @StateStrategyType(SkipStrategy::class)
    fun showSide(side: DocumentSide)
    fun showDocumentCount(count: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun startCapture()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentDetails()
    @StateStrategyType(tag = "animation", value = ProgressStrategy::class)
    fun animateDocumentRemoval(document: Document)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPendingDocument(pendingDocument: PendingDocument, listener: PendingDocumentListener)
    fun showLinkedFields(document: Document, pages: ArrayList<DocumentLinkMetaData>?, canEdit: Boolean)
    /**
     * links may be null, as pages may be in showLinkedFields.
     */
    fun showDocumentFields(document: Document, fields: List<DocumentField>, updatable: Boolean, editable: Boolean, pages: DocumentImageUris, canDelete: Boolean, links: ArrayList<DocumentLinkMetaData>?)
    fun showDocumentEditor()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(document: IdentityDocument)
    fun showPermissions(permissions: Array<String>)
    fun showSnackbar(message: String, duration: Int)
    @StateStrategyType(tag = "dialog", value = ProgressStrategy::class)
    fun showExitDialog(hasUnsavedData: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccess()
    /**
     * Like showImages, delivered only to an attached view, with position marking the page to show.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showDocumentPages(pages: List<Uri>, position: Int, fromCache: AnalyticsState?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNotice(textRes: Int, iconRes: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPaymentFinished()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDocumentInfo(document: Document)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDocumentEdit(document: Document)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTwoSidedHint()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDiscardChangesDialog()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showImageSetOptions()
    /**
     * Runs once, so a recreated view does not open the same URL again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openExternalUrl(url: String)
}
