/*
 * Turns a captured document and its latest server status into a PendingDocumentStatus, attaching
 * an InteractionCommand alert when the user has to act. resolveStatus is the entry point: it
 * checks the cases in a fixed priority order, then hands off to one private build...Command
 * method. Each builder fills an InteractionCommand.Builder with a localized title and description,
 * buttons bound to Intents or callbacks, and an analytics tag. Shared helpers add a skip button
 * when the backside is optional, add support and exit buttons after repeated attempts, and create
 * the capture, retry and type-selection Intents. Every property is a val, so every call reads the
 * same constructor inputs.
 */
package com.calrilin.mirelia.processing

import android.content.Context
import android.content.Intent
import com.galroro.baseui.utils.TextFormattingUtils
import com.galroro.camera.support.ContactSupportManager
import com.galroro.entity.logger.Logger2
import com.calrilin.R
import com.calrilin.mirelia.analytics.DocumentErrorMessage
import com.calrilin.mirelia.api.response.BackSideStatus
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.calrilin.mirelia.api.response.FrontSideStatus
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.SyncDocument
import com.calrilin.mirelia.ui.DocumentCaptureActivity
import com.calrilin.mirelia.ui.type.DocumentTypeActivity
import com.calrilin.mirelia.util.DocumentTypeNames
import java.util.Locale

/**
 * Analyzes one document per instance. documentStatus may be null, for example before the server
 * has reported anything; resolveStatus then falls through to its default unless an inner
 * confirmation or a processing error applies.
 */
internal class DocumentInProgressStatusAnalyzer(
    private val context: Context,
    private val document: SyncDocument,
    private val documentStatus: DocumentStatus?,
    private val contactSupportManager: ContactSupportManager,
    private val logger: Logger2
) {

    /**
     * True only when documentStatus and its innerDocumentStatus are both present and isConfirmed
     * is true; any null in the chain yields false.
     */
    private val isInnerStatusConfirmed: Boolean
        get() = documentStatus?.innerDocumentStatus?.isConfirmed == true

    /**
     * Checks run in priority order: inner confirmation, then a processing error other than
     * STATUS_ERROR, then the server summary. The first match wins. For example, a confirmed inner
     * status produces the expired alert even when processingError is set.
     */
    fun resolveStatus(default: PendingDocumentStatus = PendingDocumentStatus.NotProcessed): PendingDocumentStatus {
        val isConfirmed = isInnerStatusConfirmed
        val status = when {
            isConfirmed -> {
                val cmd = buildExpiredCommand()
                PendingDocumentStatus.Alert(cmd)
            }
            // STATUS_ERROR is deliberately not routed to buildSpecialCommand, so that case falls
            // through to the documentStatus checks below.
            document.processingError != null && document.processingError !== ProcessingError.STATUS_ERROR -> {
                val cmd = buildSpecialCommand()
                PendingDocumentStatus.Alert(cmd)
            }
            // documentStatus is a private val, so the null check smart-casts it to non-null inside
            // this branch.
            documentStatus != null -> {
                // COMPLETED and DUPLICATED map straight to a status with no alert.
                // DUPLICATED_CONFLICT is a different summary and reaches buildCommand instead.
                if (documentStatus.summary === DocumentStatus.Summary.COMPLETED) {
                    PendingDocumentStatus.Ready
                } else if (documentStatus.summary === DocumentStatus.Summary.DUPLICATED) {
                    PendingDocumentStatus.InProgress
                } else if (document.performedUserAction != null && document.performedUserAction !== PerformedUserAction.NONE) {
                    default
                } else {
                    // buildCommand returns null for summaries it does not handle, so those also
                    // fall back to default.
                    buildCommand()?.let { PendingDocumentStatus.Alert(it) }
                        ?: default
                }
            }
            else -> {
                default
            }
        }
        return status
    }

    /**
     * Chooses an alert from document.processingError. Any error value not listed here, apart from
     * STATUS_ERROR, which resolveStatus filters out, gets the generic "something wrong" alert.
     */
    private fun buildSpecialCommand(): InteractionCommand {
        val cmd = when(document.processingError) {
            ProcessingError.NO_TRACKING -> buildTrackingExpiredCommand()
            ProcessingError.IO_ERROR -> buildNoInternetCommand()
            ProcessingError.SERVER_ERROR -> buildServerErrorCommand()
            else -> buildSomethingWrongCommand()
        }
        return cmd
    }

    /**
     * Only reached from the documentStatus != null branch of resolveStatus, which the !! relies
     * on. FRONTSIDE_ERROR expects frontSideStatus to be present and BACKSIDE_ERROR expects
     * backSideStatus; otherwise the !! throws. Summaries not listed here return null.
     */
    private fun buildCommand(): InteractionCommand? {
        return when(documentStatus!!.summary) {
            DocumentStatus.Summary.BACKSIDE_REQUIRED,
            DocumentStatus.Summary.BACKSIDE_OPTIONAL -> buildAddBackCommand()

            DocumentStatus.Summary.FRONTSIDE_ERROR -> {
                buildFrontsideErrorCommand(documentStatus.frontSideStatus!!)
            }

            DocumentStatus.Summary.BACKSIDE_ERROR -> {
                val error = documentStatus.backSideStatus!!.error
                when(error) {
                    // Two backside errors get dedicated alerts. Every other backside error,
                    // including UNEXPECTED, goes to the generic buildBacksideErrorCommand.
                    BackSideStatus.BackSideError.FRONT_AND_BACK_DIFFER -> buildDifferentSidesCommand(document)
                    BackSideStatus.BackSideError.NOT_RECOGNIZED -> buildRetakeBackCommand(document)
                    else -> buildBacksideErrorCommand(documentStatus.backSideStatus)
                }
            }

            DocumentStatus.Summary.DUPLICATED_CONFLICT -> buildDuplicateCommand()
            else -> null
        }
    }

    /**
     * Used when the inner status is confirmed. This is the only alert here that adds a button with
     * a trailing true argument: the move-to-custom button. It uses the plain registration button
     * rather than the primary one.
     */
    private fun buildExpiredCommand(): InteractionCommand {
        val name = getDocumentTypeNameLowercase(document)
        return InteractionCommand.Builder()
            .setDocProgressId(document.docProgressId)
            .setDocumentType(document.documentType)
            .setSilent(false)
            .setTitle(
                TextFormattingUtils.capitalize(
                    context.getString(
                        R.string.alert_title_expired_document,
                        name
                    )
                )
            )
            .setDefaultDescription(
                TextFormattingUtils.capitalize(
                    context.getString(
                        R.string.alert_message_expired_document,
                        name
                    )
                )
            )
            .setRegistrationDescription(
                TextFormattingUtils.capitalize(
                    context.getString(
                        R.string.alert_message_expired_document_registration
                    )
                )
            )
            .addButton(
                DocumentAlertInfo(
                    DocumentAlertAction.MOVE_TO_CUSTOM,
                    document.docProgressId
                ),
                context.getString(R.string.alert_button_move_to_custom_documents),
                R.drawable.ic_custom_document,
                getMoveToCustomIntent(document),
                true
            )
            .addRegistrationButton(
                DocumentAlertInfo(
                    DocumentAlertAction.USE_OTHER_DOCUMENT,
                    document.docProgressId
                ), getUseOtherDocumentIntent(document.allowOtherDocument)
            )
            .setAnalytics(DocumentErrorMessage.ExpiredDocument)
            .build()
    }

    /**
     * The alert for a NO_TRACKING processing error. The title takes no document name, while the
     * description embeds the lowercase type name and is then capitalized.
     */
    private fun buildTrackingExpiredCommand(): InteractionCommand {
        val name =  getDocumentTypeNameLowercase(document)
        val builder = InteractionCommand.Builder()
            .setDocProgressId(document.docProgressId)
            .setDocumentType(document.documentType)
            .setSilent(true)
            .setTitle(context.getString(R.string.alert_title_tracking_expired))
            .setDefaultDescription(
                TextFormattingUtils.capitalize(
                    context.getString(
                        R.string.alert_message_retake_document,
                        name
                    )
                )
            )
            .addButton(
                DocumentAlertInfo(
                    DocumentAlertAction.RETAKE_FRONT,
                    document.docProgressId
                ),
                context.getString(R.string.button_retake),
                R.drawable.ic_camera,
                createCaptureIntent(document)
            )
            .addPrimaryRegistrationButton(
                DocumentAlertInfo(
                    DocumentAlertAction.USE_OTHER_DOCUMENT,
                    document.docProgressId
                ), getUseOtherDocumentIntent(document.allowOtherDocument)
            )
        // Extra buttons are appended after the retake and use-other buttons, so they follow them
        // in the builder's order.
        addExtraButtons(builder, document)
        builder.setAnalytics(DocumentErrorMessage.CaptureTimedOut)
        return builder.build()
    }

    /**
     * Starts from defaults of a retake button, a non-primary use-other button and a name-based
     * title, then each recognized error overrides some of them. An error not matched below keeps
     * message null, which falls back to the unexpected-error text when the builder is filled.
     */
    private fun buildFrontsideErrorCommand(status: FrontSideStatus): InteractionCommand {
        val name = getDocumentTypeNameLowercase(document)
        var isRegistration = false
        var message: String? = null
        var title = TextFormattingUtils.capitalize(context.getString(R.string.alert_title_frontside_error, name))
        var useRetake = true
        val error = status.error
        // UNKNOWN shows the server's raw errorDescription. If that is null, the fallback applied
        // later still gives a message.
        if (error === FrontSideStatus.FrontSideError.UNKNOWN) {
            logger.w(
                "DocumentStatusAnalyzer",
                String.format("Unknown frontside error: %s", status.errorDescription)
            )
            message = status.errorDescription
        } else if (error === FrontSideStatus.FrontSideError.NOT_RECOGNIZED) {
            isRegistration = true
            message = TextFormattingUtils.capitalize(context.getString(R.string.alert_message_not_recognized, name))
        } else if (error === FrontSideStatus.FrontSideError.TYPE_MISMATCH) {
            isRegistration = true
            title = context.getString(R.string.alert_title_document_mismatch)
            message = context.getString(R.string.alert_message_type_mismatch)
            useRetake = false
        } else if (error === FrontSideStatus.FrontSideError.COUNTRY_MISMATCH) {
            isRegistration = true
            title = context.getString(R.string.alert_title_document_mismatch)
            message = context.getString(R.string.alert_message_country_mismatch)
            useRetake = false
        } else if (error === FrontSideStatus.FrontSideError.FACE_DOESNT_MATCH) {
            message = TextFormattingUtils.capitalize(context.getString(R.string.alert_message_face_doesnt_match, name))
        } else if (error === FrontSideStatus.FrontSideError.UNEXPECTED) {
            message = context.getString(R.string.alert_message_unexpected_error)
        }
        val builder = InteractionCommand.Builder()
            .setSilent(true)
            .setDocProgressId(document.docProgressId)
            .setDocumentType(document.documentType)
            .setAnalytics(DocumentErrorMessage.RetakeFrontSide)
            .setTitle(title)
            .setDefaultDescription(message ?: context.getString(R.string.alert_message_unexpected_error))
        // Retaking the front uses the unknown-side capture intent, which requires
        // document.metadata to be non-null.
        if (useRetake) {
            builder.addButton(
                DocumentAlertInfo(
                    DocumentAlertAction.RETAKE_FRONT,
                    document.docProgressId
                ),
                context.getString(R.string.button_retake),
                R.drawable.ic_camera,
                createCaptureIntent(document)
            )
        }
        // isRegistration only decides whether use-other is added as the primary or the ordinary
        // registration button. It is always added one way or the other.
        if (isRegistration) {
            builder.addPrimaryRegistrationButton(
                DocumentAlertInfo(
                    DocumentAlertAction.USE_OTHER_DOCUMENT,
                    document.docProgressId
                ), getUseOtherDocumentIntent(document.allowOtherDocument)
            )
        } else {
            builder.addRegistrationButton(
                DocumentAlertInfo(
                    DocumentAlertAction.USE_OTHER_DOCUMENT,
                    document.docProgressId
                ), getUseOtherDocumentIntent(document.allowOtherDocument)
            )
        }
        addExtraButtons(builder, document)
        return builder.build()
    }

    /**
     * Handles backside errors other than FRONT_AND_BACK_DIFFER and NOT_RECOGNIZED. UNEXPECTED gets
     * the localized unexpected-error text. Any other error is logged and shows the server
     * description, or a fixed English fallback when that is null.
     */
    private fun buildBacksideErrorCommand(status: BackSideStatus): InteractionCommand {
        val name = getDocumentTypeNameLowercase(document)
        val message: String
        if (status.error === BackSideStatus.BackSideError.UNEXPECTED) {
            message = context.getString(R.string.alert_message_unexpected_error)
        } else {
            logger.w(
                "DocumentStatusAnalyzer",
                String.format("Unknown backside error: %s", status.errorDescription)
            )
            message = status.errorDescription ?: "Unknown backside error"
        }
        val builder = InteractionCommand.Builder()
            .setSilent(true)
            .setDocProgressId(document.docProgressId)
            .setDocumentType(document.documentType)
            .setTitle(
                TextFormattingUtils.capitalize(
                    context.getString(
                        R.string.alert_title_backside_error,
                        name
                    )
                )
            )
            .setDefaultDescription(message)
            .addButton(
                DocumentAlertInfo(
                    DocumentAlertAction.RETAKE_BACK,
                    document.docProgressId
                ),
                context.getString(R.string.alert_button_retake_back),
                R.drawable.ic_camera,
                createCaptureIntentWithBarcodes(documentStatus?.barcodes)
            )
            .addRegistrationButton(
                DocumentAlertInfo(
                    DocumentAlertAction.USE_OTHER_DOCUMENT,
                    document.docProgressId
                ), getUseOtherDocumentIntent(document.allowOtherDocument)
            )
        // The skip button is added after the extra buttons, so it comes last among the added
        // buttons when the backside is optional.
        addExtraButtons(builder, document)
        builder.setAnalytics(DocumentErrorMessage.RetakeBackSide)
        // Optionality is read from the server metadata first and from the document only when that
        // is absent; see isBacksideOptional.
        if (isBacksideOptional(document)) {
            builder.addButton(
                DocumentAlertInfo(
                    DocumentAlertAction.SKIP_BACK,
                    document.docProgressId
                ),
                context.getString(R.string.alert_button_skip_backside),
                R.drawable.ic_skip,
                getSkipBackIntent(document)
            )
        }
        return builder.build()
    }

    /**
     * Used when the server reports that front and back differ. The user can retake either side:
     * the front through the unknown-side intent, and the back through the back intent carrying the
     * server's barcodes.
     */
    private fun buildDifferentSidesCommand(doc: SyncDocument): InteractionCommand {
        val name = getDocumentTypeNameLowercase(doc)
        val builder = InteractionCommand.Builder()
            .setDocProgressId(doc.docProgressId)
            .setDocumentType(doc.documentType)
            .setSilent(true)
            .setTitle(
                TextFormattingUtils.capitalize(
                    context.getString(
                        R.string.alert_title_different_sides,
                        name
                    )
                )
            )
            .setDefaultDescription(
                TextFormattingUtils.capitalize(
                    context.getString(
                        R.string.alert_message_different_sides,
                        name
                    )
                )
            )
            .addButton(
                DocumentAlertInfo(
                    DocumentAlertAction.RETAKE_FRONT,
                    doc.docProgressId
                ),
                context.getString(R.string.alert_button_retake_front),
                R.drawable.ic_camera,
                createCaptureIntent(doc)
            )
            .addButton(
                DocumentAlertInfo(DocumentAlertAction.RETAKE_BACK, doc.docProgressId),
                context.getString(R.string.alert_button_retake_back),
                R.drawable.ic_camera,
                createCaptureIntentWithBarcodes(documentStatus?.barcodes)
            )
            .addRegistrationButton(
                DocumentAlertInfo(
                    DocumentAlertAction.USE_OTHER_DOCUMENT,
                    doc.docProgressId
                ), getUseOtherDocumentIntent(doc.allowOtherDocument)
            )
        addExtraButtons(builder, doc)
        builder.setAnalytics(DocumentErrorMessage.DifferentSides)
        return builder.build()
    }

    /**
     * Used when the backside is not recognized. It reuses the generic retake message with the type
     * name, and makes use-other a primary registration button rather than an ordinary one.
     */
    private fun buildRetakeBackCommand(doc: SyncDocument): InteractionCommand {
        val name = getDocumentTypeNameLowercase(doc)
        val message = TextFormattingUtils.capitalize(context.getString(R.string.alert_message_retake_document, name))
        val builder = InteractionCommand.Builder()
            .setDocProgressId(doc.docProgressId)
            .setDocumentType(doc.documentType)
            .setSilent(true)
            .setTitle(
                TextFormattingUtils.capitalize(
                    context.getString(
                        R.string.alert_title_retake_backside,
                        name
                    )
                )
            )
            .setDefaultDescription(message)
            .addButton(
                DocumentAlertInfo(DocumentAlertAction.RETAKE_BACK, doc.docProgressId),
                context.getString(R.string.alert_button_retake_back),
                R.drawable.ic_camera,
                createCaptureIntentWithBarcodes(documentStatus?.barcodes)
            )
            .addPrimaryRegistrationButton(
                DocumentAlertInfo(
                    DocumentAlertAction.USE_OTHER_DOCUMENT,
                    doc.docProgressId
                ), getUseOtherDocumentIntent(doc.allowOtherDocument)
            )
        // Same ordering as the generic backside alert: extra buttons first, then the optional skip
        // button.
        addExtraButtons(builder, doc)
        builder.setAnalytics(DocumentErrorMessage.RetakeBackSide)
        if (isBacksideOptional(doc)) {
            builder.addButton(
                DocumentAlertInfo(DocumentAlertAction.SKIP_BACK, doc.docProgressId),
                context.getString(R.string.alert_button_skip_backside),
                R.drawable.ic_skip,
                getSkipBackIntent(doc)
            )
        }
        return builder.build()
    }

    /**
     * Fallback for processing errors without a dedicated alert. Retry is always offered; use-other
     * is offered only for documents that are not front-only.
     */
    private fun buildSomethingWrongCommand(): InteractionCommand {
        val name = getDocumentTypeNameLowercase(document)
        val builder = InteractionCommand.Builder()
            .setDocProgressId(document.docProgressId)
            .setDocumentType(document.documentType)
            .setSilent(true)
            .setTitle(
                TextFormattingUtils.capitalize(
                    context.getString(
                        R.string.alert_title_something_wrong,
                        name
                    )
                )
            )
            .setDefaultDescription(
                TextFormattingUtils.capitalize(
                    context.getString(
                        R.string.alert_message_something_wrong,
                        name
                    )
                )
            )
        if (!document.isFrontOnly) {
            builder.addPrimaryRegistrationButton(
                DocumentAlertInfo(
                    DocumentAlertAction.USE_OTHER_DOCUMENT,
                    document.docProgressId
                ), getUseOtherDocumentIntent(document.allowOtherDocument)
            )
        }
        // 0 is Android's null resource id, so this retry button references no drawable. The
        // server-error and no-internet alerts pass 0 for their retry buttons in the same way.
        builder.addButton(
            DocumentAlertInfo(
                DocumentAlertAction.RETRY_PROCESSING,
                document.docProgressId
            ),
            context.getString(R.string.button_retry),
            0,
            getRetryIntent(document)
        )
        addExtraButtons(builder, document)
        builder.setAnalytics(DocumentErrorMessage.SomethingWrong)
        return builder.build()
    }

    /**
     * Shown for BACKSIDE_REQUIRED and BACKSIDE_OPTIONAL. It is the only command marked persistent,
     * and it sets no analytics tag and never adds the repeated-attempt extra buttons.
     */
    private fun buildAddBackCommand(): InteractionCommand {
        val name = getDocumentTypeNameLowercase(document)

        val builder = InteractionCommand.Builder()
            .setDocProgressId(document.docProgressId)
            .setDocumentType(document.documentType)
            .setSilent(false)
            .setPersistent(true)
            .setTitle(TextFormattingUtils.capitalize(context.getString(R.string.alert_title_add_backside, name)))
            .setDefaultDescription(TextFormattingUtils.capitalize(context.getString(R.string.alert_message_add_backside, name)))
            .addButton(
                DocumentAlertInfo(DocumentAlertAction.ADD_BACK, document.docProgressId),
                context.getString(R.string.add),
                R.drawable.ic_camera,
                createCaptureIntentWithBarcodes(documentStatus?.barcodes)
            )
            .addRegistrationButton(
                DocumentAlertInfo(
                    DocumentAlertAction.USE_OTHER_DOCUMENT,
                    document.docProgressId
                ), getUseOtherDocumentIntent(document.allowOtherDocument)
            )
        // For BACKSIDE_REQUIRED, the server metadata would normally mark the backside as not
        // optional, which leaves out the skip button. The decision still rests only on
        // isBacksideOptional, not on the summary.
        if (isBacksideOptional(document)) {
            builder.addButton(
                DocumentAlertInfo(
                    DocumentAlertAction.SKIP_BACK,
                    document.docProgressId
                ),
                context.getString(R.string.alert_button_skip_backside),
                R.drawable.ic_skip,
                getSkipBackIntent(document)
            )
        }
        return builder.build()
    }

    /**
     * Alert for SERVER_ERROR processing errors. It offers retry, plus the extra buttons after
     * repeated attempts.
     */
    private fun buildServerErrorCommand(): InteractionCommand {
        val builder = InteractionCommand.Builder()
            .setDocProgressId(document.docProgressId)
            .setDocumentType(document.documentType)
            .setSilent(true)
            .setTitle(context.getString(R.string.alert_title_server_error))
            .setDefaultDescription(context.getString(R.string.alert_message_server_error))
            .addButton(
                DocumentAlertInfo(
                    DocumentAlertAction.RETRY_PROCESSING,
                    document.docProgressId
                ),
                context.getString(R.string.button_retry),
                0,
                getRetryIntent(document)
            )
        addExtraButtons(builder, document)
        builder.setAnalytics(DocumentErrorMessage.ServerError)
        return builder.build()
    }

    /**
     * Unlike the server-error alert, this one is not silent and never adds the repeated-attempt
     * extra buttons, so retry is the only action.
     */
    private fun buildNoInternetCommand(): InteractionCommand {
        val builder = InteractionCommand.Builder()
            .setDocProgressId(document.docProgressId)
            .setDocumentType(document.documentType)
            .setSilent(false)
            .setTitle(context.getString(R.string.no_internet_connection))
            .setDefaultDescription(context.getString(R.string.check_internet_connection_to_continue))
            .addButton(
                DocumentAlertInfo(
                    DocumentAlertAction.RETRY_PROCESSING,
                    document.docProgressId
                ),
                context.getString(R.string.button_retry),
                0,
                getRetryIntent(document)
            )
        builder.setAnalytics(DocumentErrorMessage.ConnectionError)
        return builder.build()
    }

    /**
     * Alert for a DUPLICATED_CONFLICT summary. It offers an OK button that sends the weak-match
     * intent, plus use-other, and disallowCancel is set on the builder.
     */
    private fun buildDuplicateCommand(): InteractionCommand {
        val builder = InteractionCommand.Builder()
            .setDocProgressId(document.docProgressId)
            .setDocumentType(document.documentType)
            .setSilent(false)
            .setTitle(context.getString(R.string.verification_weak_duplicate_title))
            .setDefaultDescription(context.getString(R.string.verification_weak_duplicate_message))
            .addButton(
                DocumentAlertInfo(
                    DocumentAlertAction.WEAK_MATCH,
                    document.docProgressId
                ),
                context.getString(R.string.ok),
                0,
                getWeakMatchIntent(document)
            )
            .addRegistrationButton(
                DocumentAlertInfo(
                    DocumentAlertAction.USE_OTHER_DOCUMENT,
                    document.docProgressId
                ), getUseOtherDocumentIntent(document.allowOtherDocument)
            )
            .disallowCancel()
        builder.setAnalytics(DocumentErrorMessage.DuplicateDocument)
        return builder.build()
    }

    /**
     * Server metadata takes precedence when present. For example, metadata saying REQUIRED
     * overrides a document that says OPTIONAL. With no status or metadata, the document's own
     * value decides.
     */
    private fun isBacksideOptional(doc: SyncDocument): Boolean {
        val optional = documentStatus?.metadata?.backsideRequirement ?: doc.backsideRequirement
        return optional === DocumentCaptureMetadata.BacksideRequirement.OPTIONAL
    }

    /**
     * Resolves the localized type name from its resource id and lowercases it with the device
     * locale, so the string templates can embed it mid-sentence. The callers then capitalize the
     * whole formatted string.
     */
    private fun getDocumentTypeNameLowercase(doc: SyncDocument): String {
        val type = doc.documentType
        val name = context.getString(DocumentTypeNames.getDocumentTypeNameResId(type)).lowercase(Locale.getDefault())
        return name
    }

    private fun getMoveToCustomIntent(doc: SyncDocument) =
        DocumentCommandService.createMoveToCustomIntent(context, doc)

    private fun getDeleteIntent(doc: SyncDocument) =
        DocumentCommandService.createDeleteIntent(context, doc)

    /**
     * isAllowed is passed through unchanged to the type-selection activity intent; every caller
     * passes the document's allowOtherDocument.
     */
    private fun getUseOtherDocumentIntent(isAllowed: Boolean): Intent {
        val useOtherDocument = getDocumentTypeIntent(context, isAllowed)
        return useOtherDocument
    }

    private fun getRetryIntent(doc: SyncDocument): Intent {
        val retryDocument = DocumentCommandService.createRetryIntent(context, doc)
        return retryDocument
    }

    private fun getWeakMatchIntent(doc: SyncDocument): Intent {
        val weakMatchDocument: Intent = DocumentCommandService.createWeakMatchIntent(context, doc)
        return weakMatchDocument
    }

    private fun getSkipBackIntent(doc: SyncDocument): Intent {
        val skipDocument: Intent = DocumentCommandService.createSkipBackIntent(context, doc)
        return skipDocument
    }

    /**
     * Adds the same three buttons to any alert built for a document with two or more attempts.
     * With attempts 1 nothing is added; with attempts 2 or more the alert gains contact support,
     * save as custom, and delete. Returns the same builder, though every caller ignores the return
     * value.
     */
    private fun addExtraButtons(
        builder: InteractionCommand.Builder,
        doc: SyncDocument
    ): InteractionCommand.Builder {

        // After repeated attempts, offer support and ways out of the capture flow
        if (doc.attempts >= 2) {
            // A callback rather than an Intent, because contacting support needs the hosting
            // activity handed in when the button is pressed.
            builder.addCallbackButton(
                DocumentAlertInfo(DocumentAlertAction.CONTACT_SUPPORT, doc.docProgressId),
                context.getString(R.string.button_contact_support)
            ) { activity ->
                val trackingId = doc.trackingId?.let { "trackingId:$it" }
                contactSupportManager.openContactSupport(
                    activity,
                    R.string.contact_support_subject,
                    description = trackingId
                )
            }
            // The same MOVE_TO_CUSTOM action the expired alert offers, added here as a details
            // button with different label text.
            builder.addDetailsButton(
                DocumentAlertInfo(DocumentAlertAction.MOVE_TO_CUSTOM, doc.docProgressId),
                context.getString(R.string.alert_button_save_as_custom_document),
                getMoveToCustomIntent(doc)
            )
            builder.addDetailsButton(
                DocumentAlertInfo(DocumentAlertAction.DELETE, doc.docProgressId),
                context.getString(R.string.alert_button_delete_document),
                getDeleteIntent(doc)
            )
        }
        return builder
    }

    /**
     * Capture intent that does not fix which side is being taken. The !! means every retake-front
     * path requires document.metadata to be non-null.
     */
    private fun createCaptureIntent(document: SyncDocument) = DocumentCaptureActivity.factory
        .createUnknownSideIntent(
            from = context,
            docProgressId = document.docProgressId,
            type = document.documentType,
            country = document.country,
            metadata = document.metadata!!,
            allowOtherDocument = document.allowOtherDocument
        )

    /**
     * Reads the analyzer's own document rather than a parameter, so callers passing another
     * SyncDocument still get this document's id, type and country here. The list is copied into a
     * new ArrayList; null barcodes stay null.
     */
    private fun createCaptureIntentWithBarcodes(barcodes: List<Barcode>?): Intent {
        val barcodesParcel: ArrayList<Barcode>? = barcodes?.let { ArrayList(it) }

        return DocumentCaptureActivity.factory
            .createBackIntent(
                from = context,
                docProgressId = document.docProgressId,
                type = document.documentType,
                country = document.country,
                metadata = document.metadata!!,
                barcodes = barcodesParcel,
                allowOtherDocument = document.allowOtherDocument
            )
    }

    /**
     * The context parameter shadows the class property; getUseOtherDocumentIntent passes the class
     * property in, so both are the same object.
     */
    private fun getDocumentTypeIntent(context: Context, allowOtherDocument: Boolean): Intent {
        return  DocumentTypeActivity.createIntent(
            from = context,
            allowOtherDocument = allowOtherDocument
        )
    }
}
