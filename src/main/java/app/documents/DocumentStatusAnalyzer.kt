/*
 * Turns a captured document and its optional server status into a PendingDocumentStatus. The
 * result is either a plain state (Ready, InProgress or the caller's default) or an Alert that
 * wraps an InteractionCommand describing the dialog to show. analyze checks expiry first. When
 * there is no processing error, or only a status error, it branches on the status summary; any
 * other processing error gets its own alert. Each alert is built on an InteractionCommand.Builder,
 * and the private helpers add capture, retry, skip and support buttons, dropping capture buttons
 * whose intent cannot be built.
 */
package app.documents

import android.content.Context
import android.content.Intent
import app.capture2.Document
import app.core.text.StringCase
import app.documents2.DocumentCaptureHelper
import com.calrilin.R.drawable as DocumentConstants
import com.calrilin.R.string as DocumentStrings
import com.galroro.sdk.mirelia.analytics.DocumentErrorMessage
import com.galroro.sdk.mirelia.api.response.BackSideStatus
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.api.response.FrontSideStatus
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.processing.DocumentAlertAction
import com.galroro.sdk.mirelia.processing.DocumentAlertInfo
import com.galroro.sdk.mirelia.processing.DocumentCommandService
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.mirelia.processing.PerformedUserAction
import com.galroro.sdk.mirelia.processing.ProcessingError
import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity
import com.galroro.sdk.entity.logger.Logger
import ui.feedback.FeedbackHandler

/**
 * Holds one document and its optional server status for the whole instance; documentStatus may be
 * null when no status is known. analyze always passes its own document property to the helpers, so
 * their document parameter and the field are the same object here. createBackCaptureIntent reads
 * the field directly.
 */
class DocumentStatusAnalyzer(
    private val context: Context,
    private val document: Document,
    private val documentStatus: DocumentStatus?,
    private val contactSupportManager: FeedbackHandler,
    private val logger: Logger,
) {
    /**
     * Returns the state to show for the document. defaultStatus is returned whenever nothing needs
     * the user: a null status, a user action already recorded, a summary without an alert of its
     * own, or a backside request while the front is still processing. Example: error null, summary
     * BACKSIDE_REQUIRED and front status PROCESSING gives defaultStatus, which is NotProcessed
     * unless the caller passes another value.
     */
    fun analyze(defaultStatus: PendingDocumentStatus = PendingDocumentStatus.NotProcessed): PendingDocumentStatus {
        // Expiry is tested before the processing error and the summary, so an expired document
        // gets this alert even when an error or another summary is also set. A null status counts
        // as not expired, because null == true is false.
        if (documentStatus?.isExpired() == true) {
            // document is expired
            val documentTypeName = getDocumentTypeName(document)
            // Not dismissible. Move-to-custom is the default and only regular button, next to a
            // registration button for using another document. addAlertActions is not applied, so
            // contact support and delete never appear on this alert, whatever retryCount is.
            val doc = InteractionCommand.Builder()
                .setDocProgressId(document.captureId)
                .setDocumentType(document.type)
                .setDismissible(false)
                .setTitle(
                    StringCase.capitalizeFirst(
                        context.getString(DocumentStrings.alert_title_expired_document, documentTypeName)
                    )
                )
                .setDescription(
                    StringCase.capitalizeFirst(
                        context.getString(DocumentStrings.alert_message_expired_document, documentTypeName)
                    )
                )
                .setRegistrationDescription(
                    StringCase.capitalizeFirst(
                        context.getString(DocumentStrings.alert_registration_message_expired_document)
                    )
                )
                .addButton(
                    DocumentAlertInfo(DocumentAlertAction.MOVE_TO_CUSTOM, document.captureId),
                    context.getString(DocumentStrings.button_move_to_custom_documents),
                    drawableRes = DocumentConstants.ic_move_to_custom,
                    intent = DocumentCommandService.createConvertToCustomDocumentsIntent(context, document),
                    isDefault = true
                )
                .addRegistrationButton(
                    DocumentAlertInfo(DocumentAlertAction.USE_OTHER_DOCUMENT, document.captureId)
                )
                .setErrorMessage(DocumentErrorMessage.ExpiredDocument)
                .build()
            return PendingDocumentStatus.Alert(doc)
        }
        // STATUS_ERROR is handled like no error: the status summary, not the error, decides the
        // outcome. Every other non-null error skips the summary and goes to the error branches at
        // the end.
        val error = document.processingError
        if (error == null || error == ProcessingError.STATUS_ERROR) {
            // With a null documentStatus none of the three tests here match, and the block ends by
            // returning defaultStatus.
            if (documentStatus?.summary == DocumentStatus.Summary.COMPLETED) {
                // document is transferred into ready
                return PendingDocumentStatus.Ready
            } else if (documentStatus?.summary == DocumentStatus.Summary.DUPLICATED) {
                // A plain duplicate is reported as in progress without any alert; only
                // DUPLICATED_CONFLICT below asks the user to confirm.
                return PendingDocumentStatus.InProgress
            } else if (documentStatus != null &&
                (document.performedUserAction == null || document.performedUserAction == PerformedUserAction.NONE)
            ) {
                // Reached only while performedUserAction is null or NONE. Once the user has acted
                // on an alert, every error summary yields defaultStatus instead of raising another
                // alert.
                when (documentStatus.summary) {
                    // This summary is expected to carry a frontSideStatus; the !! below throws
                    // NullPointerException when it is null.
                    DocumentStatus.Summary.FRONTSIDE_ERROR -> {
                        // add document again: retake, use other document
                        val frontSideStatus = documentStatus.frontSideStatus!!
                        val documentTypeName = getDocumentTypeName(document)

                        // The type-named title is the default; the two mismatch branches replace
                        // it with a generic mismatch title.
                        var title = StringCase.capitalizeFirst(
                            context.getString(DocumentStrings.alert_title_frontside_error, documentTypeName)
                        )
                        // Every branch below assigns it, but UNKNOWN may assign a null
                        // errorDescription, and the builder then falls back to the
                        // unexpected-error text.
                        var description: String? = null

                        // retake decides whether a retake-front button is added. The two mismatch
                        // errors clear it.
                        var retake = true
                        // useOtherDocument chooses between the other-document button and the
                        // registration button. UNEXPECTED, FACE_DOESNT_MATCH and UNKNOWN clear it,
                        // so those alerts get the registration button instead.
                        var useOtherDocument = true
                        when (frontSideStatus.error) {
                            FrontSideStatus.FrontSideError.UNEXPECTED -> {
                                description = context.getString(DocumentStrings.alert_message_unexpected_error)
                                useOtherDocument = false
                            }

                            FrontSideStatus.FrontSideError.NOT_RECOGNIZED -> {
                                description = StringCase.capitalizeFirst(
                                    context.getString(
                                        DocumentStrings.alert_message_frontside_not_recognized,
                                        documentTypeName
                                    )
                                )
                            }

                            FrontSideStatus.FrontSideError.FACE_DOESNT_MATCH -> {
                                description = StringCase.capitalizeFirst(
                                    context.getString(DocumentStrings.alert_message_face_doesnt_match, documentTypeName)
                                )
                                useOtherDocument = false
                            }

                            // Country and type mismatches offer no retake, keep the other-document
                            // button, and use fixed texts without the document type name.
                            FrontSideStatus.FrontSideError.COUNTRY_MISMATCH -> {
                                retake = false
                                title = context.getString(DocumentStrings.alert_title_document_mismatch)
                                description = context.getString(DocumentStrings.alert_message_country_mismatch)
                            }

                            FrontSideStatus.FrontSideError.TYPE_MISMATCH -> {
                                retake = false
                                title = context.getString(DocumentStrings.alert_title_document_mismatch)
                                description = context.getString(DocumentStrings.alert_message_type_mismatch)
                            }

                            FrontSideStatus.FrontSideError.UNKNOWN -> {
                                // Logged under the class tag before the server's own description
                                // is shown to the user. String.format renders a null description
                                // as "null" in the log, while the alert falls back to the
                                // unexpected-error text.
                                logger.w(
                                    DOCUMENT_STATUS_ANALYZER,
                                    String.format("Unknown frontside error: %s", frontSideStatus.errorDescription)
                                )
                                description = frontSideStatus.errorDescription
                                useOtherDocument = false
                            }
                        }

                        // RetakeFrontSide is set for every front-side error, including the
                        // mismatch cases that offer no retake button.
                        val builder = InteractionCommand.Builder()
                            .setDismissible(true)
                            .setDocProgressId(document.captureId)
                            .setDocumentType(document.type)
                            .setErrorMessage(DocumentErrorMessage.RetakeFrontSide)
                            .setTitle(title)
                            .setDescription(
                                description ?: context.getString(DocumentStrings.alert_message_unexpected_error)
                            )
                        // Even when retake is true, the button is dropped if document.metadata is
                        // null, because createFrontCaptureIntent then returns null. A front-side
                        // alert can therefore end up with only the other-document or registration
                        // button.
                        if (retake) {
                            val captureIntent = createFrontCaptureIntent(document)
                            if (captureIntent != null) {
                                builder.addButton(
                                    DocumentAlertInfo(DocumentAlertAction.RETAKE_FRONT, document.captureId),
                                    context.getString(DocumentStrings.button_retake),
                                    drawableRes = DocumentConstants.ic_capture,
                                    intent = captureIntent
                                )
                            }
                        }
                        // Both choices carry the same USE_OTHER_DOCUMENT action with the capture
                        // id; only the builder method used differs.
                        if (useOtherDocument) {
                            builder.addOtherDocumentButton(
                                DocumentAlertInfo(DocumentAlertAction.USE_OTHER_DOCUMENT, document.captureId)
                            )
                        } else {
                            builder.addRegistrationButton(
                                DocumentAlertInfo(DocumentAlertAction.USE_OTHER_DOCUMENT, document.captureId)
                            )
                        }
                        // addAlertActions runs after the buttons above, so its support, save and
                        // delete buttons come later in the builder. With retryCount below 2 it
                        // adds nothing.
                        val doc = addAlertActions(builder, document).build()
                        return PendingDocumentStatus.Alert(doc)
                    }

                    // Needs a non-null backSideStatus for the !!. There are three outcomes: sides
                    // differ, backside not recognized, or any other backside error.
                    DocumentStatus.Summary.BACKSIDE_ERROR -> {
                        val backSideStatus = documentStatus.backSideStatus!!
                        // Offers retaking either side plus the registration button. Unlike the
                        // other backside alerts, it never offers a skip button, even when the
                        // backside is optional.
                        if (backSideStatus.error == BackSideStatus.BackSideError.FRONT_AND_BACK_DIFFER) {
                            // add backside again: retake front, retake back, use other document
                            val documentTypeName = getDocumentTypeName(document)
                            val doc = InteractionCommand.Builder()
                                .setDocProgressId(document.captureId)
                                .setDocumentType(document.type)
                                .setDismissible(true)
                                .setTitle(
                                    StringCase.capitalizeFirst(
                                        context.getString(DocumentStrings.alert_title_sides_differ, documentTypeName)
                                    )
                                )
                                .setDescription(
                                    StringCase.capitalizeFirst(
                                        context.getString(DocumentStrings.alert_message_sides_differ, documentTypeName)
                                    )
                                )
                            val captureFrontIntent = createFrontCaptureIntent(document)
                            if (captureFrontIntent != null) {
                                doc.addButton(
                                    DocumentAlertInfo(DocumentAlertAction.RETAKE_FRONT, document.captureId),
                                    context.getString(DocumentStrings.alert_button_retake_front),
                                    drawableRes = DocumentConstants.ic_capture,
                                    intent = captureFrontIntent
                                )
                            }
                            // Barcodes come from the server status metadata, not from the
                            // document. A null metadata or barcode list passes null barcodes,
                            // while the intent itself still depends on document.metadata.
                            val captureBackIntent = createBackCaptureIntent(documentStatus.metadata?.barcodes)
                            if (captureBackIntent != null) {
                                doc.addButton(
                                    DocumentAlertInfo(DocumentAlertAction.RETAKE_BACK, document.captureId),
                                    context.getString(DocumentStrings.alert_button_retake_back),
                                    drawableRes = DocumentConstants.ic_capture,
                                    intent = captureBackIntent
                                )
                            }
                            doc.addRegistrationButton(
                                DocumentAlertInfo(DocumentAlertAction.USE_OTHER_DOCUMENT, document.captureId)
                            )
                            // The DifferentSides error message is set after the support buttons
                            // are added. The builder is then built for the alert.
                            val docCancellable = addAlertActions(doc, document)
                                .setErrorMessage(DocumentErrorMessage.DifferentSides)
                                .build()
                            return PendingDocumentStatus.Alert(docCancellable)
                        }
                        // Unlike the other backside cases, this one offers the other-document
                        // button rather than the registration button.
                        if (backSideStatus.error == BackSideStatus.BackSideError.NOT_RECOGNIZED) {
                            // add backside again: retake, use other document
                            val documentTypeName = getDocumentTypeName(document)
                            val doc = InteractionCommand.Builder()
                                .setDocProgressId(document.captureId)
                                .setDocumentType(document.type)
                                .setDismissible(true)
                                .setTitle(
                                    StringCase.capitalizeFirst(
                                        context.getString(
                                            DocumentStrings.alert_title_backside_not_recognized,
                                            documentTypeName
                                        )
                                    )
                                )
                                .setDescription(
                                    StringCase.capitalizeFirst(
                                        context.getString(DocumentStrings.alert_message_retake_document, documentTypeName)
                                    )
                                )
                            // If document.metadata is null, no retake-back button is added, and
                            // the alert keeps only the other-document, support and skip buttons.
                            val captureBackIntent = createBackCaptureIntent(documentStatus.metadata?.barcodes)
                            if (captureBackIntent != null) {
                                doc.addButton(
                                    DocumentAlertInfo(DocumentAlertAction.RETAKE_BACK, document.captureId),
                                    context.getString(DocumentStrings.alert_button_retake_back),
                                    drawableRes = DocumentConstants.ic_capture,
                                    intent = captureBackIntent
                                )
                            }
                            doc.addOtherDocumentButton(
                                DocumentAlertInfo(DocumentAlertAction.USE_OTHER_DOCUMENT, document.captureId)
                            )
                            val docCancellable = addAlertActions(doc, document)
                                .setErrorMessage(DocumentErrorMessage.RetakeBackSide)
                            // The skip button is added after addAlertActions. When retryCount is 2
                            // or more, it therefore follows the support, save and delete buttons
                            // in the builder.
                            if (isBacksideOptional(document)) {
                                docCancellable.addButton(
                                    alertInfo = DocumentAlertInfo(DocumentAlertAction.SKIP_BACK, document.captureId),
                                    titleText = context.getString(DocumentStrings.alert_button_skip_backside),
                                    drawableRes = DocumentConstants.ic_skip,
                                    intent = createSkipBackIntent(document)
                                )
                            }
                            return PendingDocumentStatus.Alert(docCancellable.build())
                        }
                        // Any other backside error, UNEXPECTED included. It offers retake-back
                        // when possible, the registration button, the support actions and an
                        // optional skip; the description is set last from the error kind.
                        val documentTypeName = getDocumentTypeName(document)
                        val builder = InteractionCommand.Builder()
                            .setDismissible(true)
                            .setDocProgressId(document.captureId)
                            .setDocumentType(document.type)
                            .setTitle(
                                StringCase.capitalizeFirst(
                                    context.getString(DocumentStrings.alert_title_backside_error, documentTypeName)
                                )
                            )

                        val captureBackIntent = createBackCaptureIntent(documentStatus.metadata?.barcodes)
                        if (captureBackIntent != null) {
                            builder.addButton(
                                DocumentAlertInfo(DocumentAlertAction.RETAKE_BACK, document.captureId),
                                context.getString(DocumentStrings.alert_button_retake_back),
                                drawableRes = DocumentConstants.ic_capture,
                                intent = captureBackIntent
                            )
                        }
                        builder.addRegistrationButton(
                            DocumentAlertInfo(DocumentAlertAction.USE_OTHER_DOCUMENT, document.captureId)
                        )
                        // The first also block adds the optional skip button and the second sets
                        // the description; both receive whatever setErrorMessage returned.
                        val doc = addAlertActions(builder, document)
                            .setErrorMessage(DocumentErrorMessage.RetakeBackSide)
                            .also { builder ->
                                if (isBacksideOptional(document)) {
                                    builder.addButton(
                                        alertInfo = DocumentAlertInfo(
                                            DocumentAlertAction.SKIP_BACK,
                                            document.captureId
                                        ),
                                        titleText = context.getString(DocumentStrings.alert_button_skip_backside),
                                        drawableRes = DocumentConstants.ic_skip,
                                        intent = createSkipBackIntent(document)
                                    )
                                }
                            }.also {
                                it.setDescription(
                                    when (backSideStatus.error) {
                                        // UNEXPECTED uses the shared unexpected-error text. Any
                                        // other kind reaching this point is logged, and the
                                        // server's description is shown, or the fixed English text
                                        // when that description is null.
                                        BackSideStatus.BackSideError.UNEXPECTED -> {
                                            context.getString(DocumentStrings.alert_message_unexpected_error)
                                        }

                                        else -> {
                                            logger.w(
                                                DOCUMENT_STATUS_ANALYZER,
                                                String.format(
                                                    "Unknown backside error: %s",
                                                    backSideStatus.errorDescription
                                                )
                                            )
                                            backSideStatus.errorDescription ?: "Unknown backside error"
                                        }
                                    }
                                )
                            }.build()
                        return PendingDocumentStatus.Alert(doc)
                    }

                    // Both summaries ask for the backside only after the front side has left
                    // PROCESSING. A null frontSideStatus also passes the test, because null !=
                    // PROCESSING is true. While the front is processing, defaultStatus is
                    // returned.
                    DocumentStatus.Summary.BACKSIDE_REQUIRED,
                    DocumentStatus.Summary.BACKSIDE_OPTIONAL -> {
                        // ask to add backside
                        if (documentStatus.frontSideStatus?.status != FrontSideStatus.Status.PROCESSING) {
                            val documentTypeName = getDocumentTypeName(document)
                            // Not dismissible but retryable. There is no error message and no
                            // addAlertActions, so support, save and delete never appear on this
                            // prompt.
                            val doc = InteractionCommand.Builder()
                                .setDocProgressId(document.captureId)
                                .setDocumentType(document.type)
                                .setDismissible(false)
                                .setRetryable(true)
                                .setTitle(
                                    StringCase.capitalizeFirst(
                                        context.getString(DocumentStrings.alert_title_add_backside, documentTypeName)
                                    )
                                )
                                .setDescription(
                                    StringCase.capitalizeFirst(
                                        context.getString(DocumentStrings.alert_message_add_backside, documentTypeName)
                                    )
                                )
                            val captureBackIntent = createBackCaptureIntent(documentStatus.metadata?.barcodes)
                            // With a null document.metadata there is no add button. If the
                            // backside is also not optional, the alert is built with no buttons at
                            // all.
                            if (captureBackIntent != null) {
                                doc.addButton(
                                    DocumentAlertInfo(DocumentAlertAction.ADD_BACK, document.captureId),
                                    context.getString(DocumentStrings.add),
                                    drawableRes = DocumentConstants.ic_capture,
                                    intent = captureBackIntent
                                )
                            }
                            // The skip button follows isBacksideOptional, not the summary. A
                            // BACKSIDE_OPTIONAL summary whose status metadata says REQUIRED gets
                            // no skip button, and a BACKSIDE_REQUIRED summary can get one.
                            if (isBacksideOptional(document)) {
                                doc.addButton(
                                    alertInfo = DocumentAlertInfo(DocumentAlertAction.SKIP_BACK, document.captureId),
                                    titleText = context.getString(DocumentStrings.alert_button_skip_backside),
                                    drawableRes = DocumentConstants.ic_skip,
                                    intent = createSkipBackIntent(document)
                                )
                            }
                            return PendingDocumentStatus.Alert(doc.build())
                        }
                        return defaultStatus
                    }

                    DocumentStatus.Summary.DUPLICATED_CONFLICT -> {
                        // Not dismissible and with cancel disabled. The user confirms the weak
                        // match or uses another document. drawableRes 0 is not a valid Android
                        // resource id, so the confirm button gets no icon resource.
                        val doc = InteractionCommand.Builder()
                            .setDocProgressId(document.captureId)
                            .setDocumentType(document.type)
                            .setDismissible(false)
                            .setTitle(context.getString(DocumentStrings.weak_duplicate_title))
                            .setDescription(context.getString(DocumentStrings.weak_duplicate_message))
                            .addButton(
                                DocumentAlertInfo(DocumentAlertAction.WEAK_MATCH, document.captureId),
                                context.getString(DocumentStrings.folio_camera_ok),
                                drawableRes = 0,
                                intent = DocumentCommandService.createWeakMatchIntent(context, document)
                            )
                            .addRegistrationButton(
                                DocumentAlertInfo(DocumentAlertAction.USE_OTHER_DOCUMENT, document.captureId)
                            )
                            .setErrorMessage(DocumentErrorMessage.DuplicateDocument)
                            .disableCancel()
                            .build()
                        return PendingDocumentStatus.Alert(doc)
                    }

                    else -> return defaultStatus
                }
            }
            // Reached for a null status, or once the user has already acted on a summary that has
            // no Ready or InProgress outcome.
            return defaultStatus
        }
        // Only errors other than STATUS_ERROR reach this point, since null and STATUS_ERROR
        // returned above.
        when (error) {
            // Same buttons as a front-side retake: retake front when document.metadata allows, the
            // other-document button, then support actions from the second retry on.
            ProcessingError.NO_TRACKING -> {
                // no tracking
                val documentTypeName = getDocumentTypeName(document)
                val builder = InteractionCommand.Builder()
                    .setDocProgressId(document.captureId)
                    .setDocumentType(document.type)
                    .setDismissible(true)
                    .setTitle(context.getString(DocumentStrings.alert_title_tracking_expired))
                    .setDescription(
                        StringCase.capitalizeFirst(
                            context.getString(DocumentStrings.alert_message_retake_document, documentTypeName)
                        )
                    )
                val captureIntent = createFrontCaptureIntent(document)
                if (captureIntent != null) {
                    builder.addButton(
                        DocumentAlertInfo(DocumentAlertAction.RETAKE_FRONT, document.captureId),
                        context.getString(DocumentStrings.button_retake),
                        drawableRes = DocumentConstants.ic_capture,
                        intent = captureIntent
                    )
                }
                builder.addOtherDocumentButton(
                    DocumentAlertInfo(DocumentAlertAction.USE_OTHER_DOCUMENT, document.captureId)
                )
                val doc = addAlertActions(builder, document)
                    .setErrorMessage(DocumentErrorMessage.CaptureTimedOut)
                    .build()
                return PendingDocumentStatus.Alert(doc)
            }

            // The only regular button is retry; there are no capture buttons. Support, save and
            // delete are added once retryCount reaches 2.
            ProcessingError.SERVER_ERROR -> {
                val builder = InteractionCommand.Builder()
                    .setDocProgressId(document.captureId)
                    .setDocumentType(document.type)
                    .setDismissible(true)
                    .setTitle(context.getString(DocumentStrings.alert_title_server_error))
                    .setDescription(context.getString(DocumentStrings.alert_message_server_error))
                    .addButton(
                        DocumentAlertInfo(DocumentAlertAction.RETRY_PROCESSING, document.captureId),
                        context.getString(DocumentStrings.button_retry),
                        drawableRes = 0,
                        intent = createRetryIntent(document)
                    )
                val doc = addAlertActions(builder, document)
                    .setErrorMessage(DocumentErrorMessage.ServerError)
                    .build()
                return PendingDocumentStatus.Alert(doc)
            }

            // Not dismissible, with retry as its only button. addAlertActions is skipped, so a
            // connection error never shows support, save or delete, whatever retryCount is.
            ProcessingError.IO_ERROR -> {
                val doc = InteractionCommand.Builder()
                    .setDocProgressId(document.captureId)
                    .setDocumentType(document.type)
                    .setDismissible(false)
                    .setTitle(context.getString(DocumentStrings.no_internet_connection))
                    .setDescription(context.getString(DocumentStrings.internet_connection_to_continue))
                    .addButton(
                        DocumentAlertInfo(DocumentAlertAction.RETRY_PROCESSING, document.captureId),
                        context.getString(DocumentStrings.button_retry),
                        drawableRes = 0,
                        intent = createRetryIntent(document)
                    )
                    .setErrorMessage(DocumentErrorMessage.ConnectionError)
                    .build()
                return PendingDocumentStatus.Alert(doc)
            }

            else -> {
                // Covers every remaining processing error with a type-named title and message, the
                // SomethingWrong error message and a retry button.
                val documentTypeName = getDocumentTypeName(document)
                val builder = InteractionCommand.Builder()
                    .setDocProgressId(document.captureId)
                    .setDocumentType(document.type)
                    .setDismissible(true)
                    .setTitle(
                        StringCase.capitalizeFirst(
                            context.getString(DocumentStrings.alert_title_processing_error, documentTypeName)
                        )
                    )
                    .setDescription(
                        StringCase.capitalizeFirst(
                            context.getString(DocumentStrings.alert_message_processing_error, documentTypeName)
                        )
                    )
                // A final document gets no other-document button; retry and the retry-count
                // actions still apply.
                if (!document.isFinal) {
                    builder.addOtherDocumentButton(
                        DocumentAlertInfo(DocumentAlertAction.USE_OTHER_DOCUMENT, document.captureId)
                    )
                }
                builder.addButton(
                    DocumentAlertInfo(DocumentAlertAction.RETRY_PROCESSING, document.captureId),
                    context.getString(DocumentStrings.button_retry),
                    drawableRes = 0,
                    intent = createRetryIntent(document)
                )
                val doc = addAlertActions(builder, document)
                    .setErrorMessage(DocumentErrorMessage.SomethingWrong)
                    .build()
                return PendingDocumentStatus.Alert(doc)
            }
        }
    }

    /**
     * Adds contact support, save as custom and delete only when retryCount is 2 or more. Example:
     * retryCount 1 returns the builder unchanged; 2 or 5 adds all three. It returns the same
     * builder it was given, so calls can chain on the result.
     */
    private fun addAlertActions(
        builder: InteractionCommand.Builder,
        document: Document,
    ): InteractionCommand.Builder {
        when {
            document.retryCount >= 2 -> {
                // The callback runs with the activity showing the alert. It opens the feedback
                // flow with the subject resource and a "trackingId:" line built from label, or
                // null when label is null.
                builder.addCallbackButton(
                    alertInfo = DocumentAlertInfo(DocumentAlertAction.CONTACT_SUPPORT, document.captureId),
                    titleText = context.getString(DocumentStrings.button_contact_support)
                ) { activity ->
                    contactSupportManager.openPostFeedback(
                        activity,
                        DocumentStrings.contact_support_subject,
                        document.label?.let { "trackingId:$it" }
                    )
                }
                // Save as custom and delete are intent buttons fired through
                // DocumentCommandService, unlike contact support, which runs in-process.
                builder.addIntentButton(
                    alertInfo = DocumentAlertInfo(DocumentAlertAction.MOVE_TO_CUSTOM, document.captureId),
                    titleText = context.getString(DocumentStrings.button_save_as_custom_document),
                    intent = DocumentCommandService.createConvertToCustomDocumentsIntent(context, document)
                )
                builder.addIntentButton(
                    alertInfo = DocumentAlertInfo(DocumentAlertAction.DELETE, document.captureId),
                    titleText = context.getString(DocumentStrings.button_delete_document),
                    intent = DocumentCommandService.createDeleteIntent(context, document)
                )
            }
        }
        return builder
    }

    /**
     * Resolves the localized display name for the document's type. It is used as the format
     * argument of most titles and messages above.
     */
    private fun getDocumentTypeName(document: Document): String {
        return context.getString(DocumentCaptureHelper.getDocumentNameRes(document.type))
    }

    /**
     * The same retry intent serves the server, connection and generic error alerts.
     */
    private fun createRetryIntent(document: Document): Intent {
        return DocumentCommandService.createRetryIntent(context, document)
    }

    /**
     * Returns null when document.metadata is null, and callers then leave out the back capture or
     * add button. barcodes is copied into a new ArrayList, or passed as null when absent.
     * enableValidation follows document.isValid.
     */
    private fun createBackCaptureIntent(barcodes: List<Barcode>?): Intent? {
        val barcodesArrayList: ArrayList<Barcode>? = barcodes?.let { ArrayList(it) }
        return document.metadata?.let { metadata ->
            DocumentCaptureActivity.createBackCaptureIntent(
                context = context,
                progressId = document.captureId,
                documentType = document.type,
                country = document.country,
                documentCaptureMetadata = metadata,
                barcodes = barcodesArrayList,
                enableValidation = document.isValid
            )
        }
    }

    /**
     * Returns null when document.metadata is null, and callers then leave out the retake-front
     * button. It reuses the capture id so the new capture is tied to the same progress.
     */
    private fun createFrontCaptureIntent(document: Document): Intent? {
        return document.metadata?.let { metadata ->
            DocumentCaptureActivity.createCaptureIntentWithProgress(
                context = context,
                progressId = document.captureId,
                documentType = document.type,
                country = document.country,
                documentCaptureMetadata = metadata,
                enableValidation = document.isValid
            )
        }
    }

    /**
     * Backs every skip-backside button; unlike the capture intents it never returns null.
     */
    private fun createSkipBackIntent(document: Document): Intent {
        return DocumentCommandService.createSkipBacksideIntent(context, document)
    }

    /**
     * Elvis binds tighter than ==, so the status metadata's requirement wins and the document's
     * own requirement is used only when that is null. Example: status says REQUIRED and the
     * document says OPTIONAL gives false; with no status metadata and the document OPTIONAL it
     * gives true.
     */
    private fun isBacksideOptional(document: Document): Boolean {
        return documentStatus?.metadata?.backsideRequirement ?: document.backsideRequirement ==
            DocumentCaptureMetadata.BacksideRequirement.OPTIONAL
    }

    companion object {
        /**
         * Log tag for the warnings about unknown front-side and backside errors.
         */
        private const val DOCUMENT_STATUS_ANALYZER = "DocumentStatusAnalyzer"
    }
}
