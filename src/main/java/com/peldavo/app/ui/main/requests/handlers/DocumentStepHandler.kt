package com.peldavo.app.ui.main.requests.handlers

import android.content.Context
import app.injection5.HandlerCallbacks
import app.injection5.StepMatcher
import app.di.providers.ProgressListener
import app.di.providers.ProgressListener2
import app.di.providers.ProgressPresenter
import app.di.providers.SessionPresenter
import app.managers.email.ClaimLabelResolver
import app.managers.email.parseDocumentType
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.docentity.DocumentVerification
import com.galroro.sdk.docentity.PendingDocument
import com.calrilin.R
import com.peldavo.app.data.DocumentVerificationError
import com.peldavo.app.data.DocumentVerificationListener
import com.peldavo.app.data.DocumentVerificationManager
import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.app.data.db.dbo.SelectedDocumentRequirementDbo
import com.peldavo.app.data.model.DocumentToChoose
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.core.analytics.ErrorMessage
import app.country.CountryRepository
import doc.storage.DocumentFieldCache
import app.di.AppComponent
import io.reactivex.disposables.Disposable
import app.documents4.DocumentDeletionInteractor
import app.documents4.DocumentRepository
import app.document2.Document
import app.document2.IdentityDocument
import app.di.presenters.DocumentGroupRepository
import app.capture.ui2.DocumentChecker
import app.capture.ui2.DocumentFlowView
import app.capture.ui2.InquiryView
import javax.inject.Inject
import app.documents2.DocumentCaptureHelper
import app.core.support.AppLogger
import app.documents.notifications.DocumentStatusManager
import schedulers.SchedulerProvider
import app.status.AppStatusManager2
import app.status.SessionManager
import app.request.steps.DocumentStepInfo
import app.ui.util.CollectionUtils

/**
 * Handler for the document step of a request.
 */
class DocumentStepHandler(
    appComponent: AppComponent,
    stepInfo: DocumentStepInfo,
    handlerCallbacks: HandlerCallbacks,
    required: Boolean,
    private var documents: List<Document>?,
    private val autoSelectDocumentHelper: StepMatcher,
    private val documentDecryptedDataProvider: DocumentFieldCache,
    private val countryManager: CountryRepository,
) : BaseStepHandler<DocumentStepInfo>(stepInfo, handlerCallbacks, required) {
    companion object {
        /**
         * Shared by every DocumentStepHandler instance because it lives in the companion object.
         * applyStatus sets it to true when a Pending status arrives and the popup has not yet been
         * recorded in preferences. Whichever of onBind or onResume runs next clears it and stores
         * the displayed flag, so the other one then sees false.
         */
        private var documentPopupPending = false
    }

    /**
     * All lateinit fields are filled by appComponent.injectDocumentStepHandler in init. Reading
     * any of them before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var documentManager: DocumentRepository

    @Inject
    lateinit var documentStatusManager: DocumentStatusManager

    /**
     * Subscribed in subscribe to receive documents captured for this step, identified by step
     * position.
     */
    @Inject
    lateinit var documentCaptureManager: ProgressPresenter

    /**
     * Subscribed once per openDocumentCapture call to receive the document picked in the chooser.
     */
    @Inject
    lateinit var documentChooserManager: SessionPresenter

    @Inject
    lateinit var appStatusManager: AppStatusManager2

    @Inject
    lateinit var analyticsCommonInteractor: AnalyticsReporter

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var documentErrorManager: DocumentDeletionInteractor

    @Inject
    lateinit var documentVerificationManager: DocumentVerificationManager

    @Inject
    lateinit var documentSelectionHelper: DocumentGroupRepository

    /**
     * The persisted form of this step's choice: documentId and documentValue are written back
     * through saveSelectedDocument. selectedDocument is the in-memory Document resolved from
     * documents by that id, and the two can differ until updateSelectedDocument or onPause
     * reconciles them.
     */
    private val selectedRequirement: SelectedDocumentRequirementDbo
    /**
     * Null means nothing is selected, which makes resolveStatus fall back to statusFor and makes
     * onBind route to the chooser or capture screen.
     */
    private var selectedDocument: Document? = null
    /**
     * Holds the face tracking description from the last ProcessFailedError and is cleared when a
     * verification starts. While it is non-null, onBind shows the preview or claim screen instead
     * of reopening capture.
     */
    private var verificationError: String? = null

    /**
     * selectedRequirement must be assigned before the matcher callback can run, because
     * selectDocument writes into it.
     */
    init {
        selectedRequirement = stepInfo.selectedDocument
        appComponent.injectDocumentStepHandler(this)
        // The callback marks the step required even when the matcher yields null. Because onDetach
        // only calls matchDocuments while isRequired is false, a single callback stops further
        // auto-matching from this handler.
        autoSelectDocumentHelper.register(stepInfo.documentRequirement) { document ->
            stepInfo.isRequired = true
            if (document != null) {
                selectDocument(document)
                notifyStepChanged()
            }
        }
    }

    override val tag = "DocumentStepHandler"

    override fun showsAlertPopup() = true

    /**
     * Returns the single category allowed by the requirement, or null if there is none or several.
     */
    private fun resolveSingleCategory(requirement: InquiryRequirement): DocumentCategory? {
        // Explicit categories take precedence: when categories is non-empty, types are ignored
        // even if there are several categories.
        val categories = requirement.documentCategories
        val types = requirement.documentTypes
        if (!categories.isNullOrEmpty()) {
            if (categories.size == 1) {
                return categories.first()
            }
        } else if (!types.isNullOrEmpty()) {
            // Types are reduced to their distinct categories. Two types that map to the same
            // category yield that category, while two types in different categories yield null.
            val typeCategories = types.map { DocumentCategory.fromDocumentType(it) }.toSet()
            if (typeCategories.size == 1) {
                return typeCategories.first()
            }
        }
        return null
    }

    /**
     * Builds "<type name> (<country name>)". The country code comes from IdentityDocument.country
     * or PendingDocument.countryCode. Any other document kind, or a code the repository cannot
     * find, gives "N/A", as in "Type (N/A)".
     */
    private fun formatDocumentLabel(document: Document): String {
        val documentTypeResId = DocumentCaptureHelper.getDocumentNameRes(document.documentType)
        val documentType = resources.getString(documentTypeResId)
        val countryCode =
            (document as? IdentityDocument)?.country ?: (document as? PendingDocument)?.countryCode
        val countryName =
            countryCode
                ?.let { countryManager.findCountryByCode(it)?.name }
                ?: "N/A"
        return "$documentType ($countryName)"
    }

    /**
     * Build a list of DocumentToChoose for showing the document chooser.
     */
    private fun buildDocumentsToChoose(): List<DocumentToChoose> {
        // Collects document ids chosen by the feed's other requirements; this requirement is
        // excluded by its own id, so its current choice stays offered. A null selectedDocuments
        // gives an empty set.
        val activeSelectedDocumentIds =
            feedEntity.selectedDocuments
                ?.filter { it.id != selectedRequirement.id }
                ?.map { it.documentId }
                ?.toSet() ?: setOf()

        // Throws if no document list was passed in and none has been loaded yet, so callers must
        // only open the chooser once documents is set.
        val allDocuments = documents!!
        val docsToShow =
            allDocuments.filter {
                !activeSelectedDocumentIds.contains(it.id)
            }

        // Identity documents are marked verifiable, with verified taken from hasVerifications.
        // Pending documents keep the other DocumentToChoose parameters at their defaults. A
        // document whose country code is not found, or of any other kind, is dropped from the
        // list.
        return docsToShow
            .mapNotNull { document ->
                when (document) {
                    is IdentityDocument -> {
                        countryManager
                            .findCountryByCode(document.country)
                            ?.let { country ->
                                DocumentToChoose(
                                    id = document.id,
                                    documentType = document.documentType,
                                    country = country.name,
                                    canBeVerified = true,
                                    verified = document.hasVerifications(),
                                )
                            }
                    }

                    is PendingDocument -> {
                        countryManager
                            .findCountryByCode(document.countryCode)
                            ?.let { country ->
                                DocumentToChoose(
                                    id = document.id,
                                    documentType = document.documentType,
                                    country = country.name,
                                )
                            }
                    }

                    else -> {
                        null
                    }
                }
            }
    }

    /**
     * Uses the same preference key as setPopupDisplayed and reads false when nothing has been
     * stored.
     */
    private fun isPopupDisplayed(): Boolean = preferences.getBoolean("request.popup.document_displayed", false)

    /**
     * Re-resolves the in-memory document from the persisted id. If the id no longer appears in
     * documents, for example after the list was filtered or emptied, the persisted id and label
     * are cleared; otherwise the label is refreshed. When documentId is null, selectedDocument is
     * left untouched.
     */
    private fun updateSelectedDocument() {
        when {
            selectedRequirement.documentId != null -> {
                selectedDocument = documents?.firstOrNull { it.id == selectedRequirement.documentId }
                if (selectedDocument == null) {
                    selectedRequirement.documentId = null
                    selectedRequirement.documentValue = null
                } else {
                    selectedRequirement.documentValue = formatDocumentLabel(selectedDocument!!)
                }
                saveSelectedDocument()
                notifyStepChanged()
            }
        }
        // Runs even when no id is stored so observers always recompute the step status; with an id
        // set this means two notifications.
        notifyStepChanged()
    }

    private fun saveSelectedDocument() {
        // Outside the pending state, selection changes stay in memory only and are never written
        // to the feed.
        if (feedEntity.isPending) {
            feedEntity.saveSelectedDocument(stepInfo.position, selectedRequirement)
        } else {
            AppLogger.verbose(
                tag,
                "Not saving selected document, as feed is not pending",
            )
        }
    }

    private fun setPopupDisplayed(value: Boolean) {
        preferences.putBoolean("request.popup.document_displayed", value)
    }

    private fun selectDocument(document: Document) {
        selectedDocument = document
        // Links the requirement to the feed through a new FeedDbo that carries only the feed id.
        // Callers are responsible for calling notifyStepChanged afterwards.
        selectedRequirement.feed = FeedDbo().apply { id = feedEntity.id }
        selectedRequirement.documentId = document.id
        selectedRequirement.documentValue = formatDocumentLabel(document)
        saveSelectedDocument()
    }

    private fun selectDocumentById(id: Long) {
        // The id is stored even if the document is not in documents yet, such as a capture that
        // arrived before the list stream emitted; the label is then null. If the document is still
        // absent when updateSelectedDocument next runs, the id is cleared. Unlike selectDocument,
        // the feed link is not set here.
        selectedRequirement.documentId = id
        selectedDocument = documents?.firstOrNull { it.id == id }
        selectedRequirement.documentValue = selectedDocument?.let {
            formatDocumentLabel(it)
        }
        saveSelectedDocument()
    }

    /**
     * Returns Success only when cached fields exist and DocumentChecker accepts them against the
     * requirement. Missing fields also yield Alert, and clearing order removes any retry icon from
     * the step.
     */
    private fun validateDecryptedDocument(selectedDocument: IdentityDocument): StepStatus {
        val requirement = stepInfo.documentRequirement
        val decryptedData =
            documentDecryptedDataProvider.getDocumentFields(selectedDocument)
        return if (decryptedData != null &&
            DocumentChecker().matchesDocument(
                selectedDocument,
                decryptedData,
                requirement,
            )
        ) {
            StepStatus.Success
        } else {
            stepInfo.order = null
            StepStatus.Alert
        }
    }

    /**
     * Store the loaded documents and refresh the selection.
     */
    private fun onDocumentsLoaded(newDocuments: List<Document>?) {
        // A null list is accepted; updateSelectedDocument then finds nothing, so an existing
        // selection is cleared along with its persisted id.
        documents = newDocuments
        AppLogger.debug(
            tag,
            "Loaded ${newDocuments?.size ?: 0} documents in handler for step $stepInfo",
        )
        updateSelectedDocument()
    }

    /**
     * Check if a given document ID matches our selected document ID.
     */
    private fun matchesSelectedDocument(event: Pair<Long, PendingDocumentStatus>): Boolean {
        // Returns false when nothing is selected, so status events for unrelated documents are
        // dropped before being moved to the UI thread.
        val selectedDocumentId = selectedRequirement.documentId
        return selectedDocumentId != null && event.first == selectedDocumentId
    }

    /**
     * Handle document status change.
     */
    private fun onDocumentStatusChanged(event: Pair<Long, PendingDocumentStatus>) {
        val documentStatus = event.second

        // Refresh first so that the Ready check below inspects the document from the latest list.
        updateSelectedDocument()

        // Verification starts automatically only for an identity document with no verifications
        // yet and a complete profile. Verified documents and pending documents are left alone.
        if (documentStatus == PendingDocumentStatus.Ready) {
            val document = selectedDocument
            if (document is IdentityDocument &&
                !document.hasVerifications() &&
                SessionManager.instance.profile?.isComplete() == true
            ) {
                requestVerification()
            }
        }
    }

    override fun subscribe() {
        // DOC_TYPE values are gathered from every requirement of the feed, not only this step's,
        // so the observed list can include types another step asked for.
        val docTypeStrings =
            feedEntity.requirements
                .flatMap { it.conditions }
                .filter { it.fieldName == "DOC_TYPE" }
                .flatMap { it.values }
        val parsedDocTypes = docTypeStrings.map { parseDocumentType(it) }

        // Without DOC_TYPE conditions all documents are observed
        val documentsSource =
            if (parsedDocTypes.isEmpty()) {
                documentManager.observeDocumentsForDisplay()
            } else {
                documentManager.observeDocumentsByTypes(parsedDocTypes)
            }

        // Nothing is subscribed once the feed is no longer pending (shared, declined), so documents
        // keeps the list passed to the constructor.
        documentsSource.let { source ->
            if (feedEntity.isPending) {
                // Load documents
                addDisposable(
                    disposable = source.observeOn(SchedulerProvider.ui()).subscribe(
                        { loadedDocuments ->
                            onDocumentsLoaded(loadedDocuments)
                        },
                        { AppLogger.logException(it) },
                    ),
                )

                // Watch for document status changes
                addDisposable(
                    disposable = documentStatusManager
                        .observeStatusChanges()
                        .filter { matchesSelectedDocument(it) }
                        .observeOn(SchedulerProvider.ui())
                        .subscribe(
                            { event ->
                                onDocumentStatusChanged(event)
                            },
                            { AppLogger.logException(it) },
                        ),
                )

                // Receive newly captured document
                addDisposable(
                    disposable = documentCaptureManager.subscribeOnMain(
                        object : ProgressListener {
                            override fun onProgress(
                                documentId: Long,
                                stepNumber: Int,
                            ) {
                                if (stepNumber == stepInfo.position) {
                                    selectDocumentById(documentId)
                                    notifyStepChanged()
                                }
                            }
                        },
                    ),
                )

                // Listen to verification state.
                addDisposable(
                    disposable = documentVerificationManager.subscribe(
                        object : DocumentVerificationListener {
                            // These listener callbacks fire for any document's verification, not
                            // only the selected one, and each one re-resolves the selection.
                            override fun onDocumentStarted(document: IdentityDocument) {
                                verificationError = null
                                updateSelectedDocument()
                            }

                            override fun onDocumentCompleted(document: IdentityDocument) {
                                updateSelectedDocument()
                            }

                            // The selection is refreshed before the error is handled, so the
                            // callbacks see the current document.
                            override fun onDocumentFailed(
                                document: IdentityDocument,
                                errorType: DocumentVerificationError,
                            ) {
                                updateSelectedDocument()
                                when (errorType) {
                                    is DocumentVerificationError.ProcessFailedError -> {
                                        // The callback is made only when the face tracking status
                                        // provides a description; otherwise verificationError
                                        // stays null.
                                        verificationError = errorType.result.faceTrackingStatus?.description
                                        verificationError?.let {
                                            handlerCallbacks.onDocumentSelected(
                                                it,
                                                stepInfo,
                                                document,
                                            )
                                        }
                                    }

                                    is DocumentVerificationError.DedupedError -> {
                                        // A DedupedError re-requests verification of the selected
                                        // document once the current animation has finished. Other
                                        // error types only refresh the selection.
                                        handlerCallbacks.runAfterAnimation {
                                            requestVerification()
                                        }
                                    }

                                    else -> {}
                                }
                            }
                        },
                    ),
                )
            }
        }
    }

    fun openDocumentChooser(
        router: InquiryView,
        stepNumber: Int,
    ) {
        // A null set of types or categories is passed as empty, and countries are copied into a
        // mutable set. fieldsRequired is true when the requirement lists any required or optional
        // field.
        val requirement = stepInfo.documentRequirement
        val fieldsRequired =
            requirement.requiredFields.isNotEmpty() || requirement.optionalFields.isNotEmpty()

        router.showDocumentRequirements(
            requirement.documentTypes ?: setOf(),
            requirement.documentCategories ?: setOf(),
            requirement.countries?.toMutableSet() ?: mutableSetOf(),
            stepNumber,
            fieldsRequired,
        )
    }

    fun openDocumentCapture(router: InquiryView) {
        // These are the same DOC_TYPE values as in subscribe, passed unparsed as hints.
        val hints =
            feedEntity.requirements
                .flatMap { it.conditions }
                .filter { it.fieldName == "DOC_TYPE" }
                .flatMap { it.values }
                .toTypedArray()

        val documentsToChoose = buildDocumentsToChoose()
        router.showDocumentChooser(
            pendingDocumentChooserInfoList = documentsToChoose.toMutableList(),
            inquiryId = selectedDocument?.id,
            nextRequirement = stepInfo.documentRequirement,
            completedRequirementKeys = hints,
            templateId = stepInfo.buildTitle(resources),
            documentsToSelect = stepInfo.position,
        )

        // Declared before the listener so that the listener can capture it and dispose its own
        // subscription.
        lateinit var disposable: Disposable

        disposable =
            documentChooserManager.subscribe(
                object : ProgressListener2 {
                    // Both onFinished and onProgress dispose the subscription, so each chooser
                    // opening delivers at most one result. onElapsed is ignored.
                    override fun onFinished() {
                        disposeOf(disposable)
                    }

                    override fun onProgress(
                        documentId: Long,
                        stepNumber: Int,
                    ) {
                        disposeOf(disposable)
                        if (stepNumber == stepInfo.position) {
                            selectDocumentById(documentId)
                            notifyStepChanged()
                        }
                    }

                    override fun onElapsed(documentId: Long) {}
                },
            )
        // Also registered with the handler so the subscription is released if the chooser never
        // reports back.
        addDisposable(disposable)
    }

    fun clearSelection() {
        // Only the in-memory document is cleared; selectedRequirement keeps its id, so a later
        // onPause or updateSelectedDocument can restore the selection from documents.
        selectedDocument = null
        handlerCallbacks.onDismissed()
    }

    override fun onDetach() {
        if (!stepInfo.isRequired) {
            if (feedEntity.isPending) {
                // The default profile document, or null when it is not in the list, is passed as
                // the preferred candidate. A match comes back through the callback registered in
                // init.
                val defaultDocumentId = documentManager.defaultProfileDocumentId
                documents?.let { docs ->
                    autoSelectDocumentHelper.matchDocuments(
                        docs,
                        documentDecryptedDataProvider.fieldsForDocuments(docs),
                        docs.firstOrNull { it.id == defaultDocumentId },
                    )
                }
            }
        }
    }

    /**
     * For example, a pending document with status Ready yields InProgress. An unverified identity
     * document that is Ready, not uploading, required and with a complete profile yields Alert;
     * the same document on an optional step yields Blocked.
     */
    override fun resolveStatus(required: Boolean): StepStatus {
        val currentDoc = selectedDocument
        return if (currentDoc == null) {
            statusFor(required)
        } else {
            when {
                // A verified identity document is judged only by its cached fields, regardless of
                // its processing status.
                currentDoc is IdentityDocument && currentDoc.hasVerifications() ->
                    validateDecryptedDocument(currentDoc)

                else -> {
                    when (val status = documentStatusManager.statusOf(currentDoc.id)) {
                        PendingDocumentStatus.Ready -> {
                            when (currentDoc) {
                                !is IdentityDocument -> StepStatus.InProgress
                                else -> when {
                                    currentDoc.hasVerifications() ->
                                        validateDecryptedDocument(currentDoc)

                                    documentVerificationManager.isUploading(currentDoc.uid) ->
                                        StepStatus.InProgress

                                    // Blocked covers an optional step or an incomplete profile,
                                    // where verification is not started automatically.
                                    !required || SessionManager.instance.profile?.isComplete() != true -> StepStatus.Blocked
                                    else -> {
                                        stepInfo.order = null
                                        StepStatus.Alert
                                    }
                                }
                            }
                        }

                        PendingDocumentStatus.InProgress -> StepStatus.InProgress
                        // NotProcessed and an unknown status are treated alike. An unverified
                        // identity document with no upload running needs action, shown as Alert
                        // when required or Blocked when not.
                        PendingDocumentStatus.NotProcessed, null ->
                            when {
                                currentDoc is IdentityDocument &&
                                    !currentDoc.hasVerifications() &&
                                    !documentVerificationManager.isUploading(currentDoc.uid) ->
                                    if (required) StepStatus.Alert else StepStatus.Blocked

                                else ->
                                    StepStatus.InProgress
                            }

                        is PendingDocumentStatus.Alert -> {
                            // A retryable command puts the refresh icon into order; otherwise
                            // order is cleared.
                            stepInfo.order = if (status.command.retryable) {
                                R.drawable.intent_step_info_refresh
                            } else {
                                null
                            }
                            StepStatus.Alert
                        }
                    }
                }
            }
        }
    }

    override fun retry() = requestVerification()

    fun requestVerification() {
        // Does nothing unless the selection is an identity document; pending documents are never
        // sent for verification.
        val documentToVerify = selectedDocument as? IdentityDocument ?: return
        documentVerificationManager.verify(documentToVerify)
    }

    override val isSkippable: Boolean
        get() {
            // The step can be skipped as soon as any document is selected, verified or not.
            return selectedDocument != null
        }

    override fun onPause() {
        // Unlike updateSelectedDocument, a missing document only nulls the in-memory value. The
        // persisted id and label are kept, and nothing is saved or notified.
        val documentId = selectedRequirement.documentId
        if (documentId != null) {
            selectedDocument = documents?.firstOrNull { it.id == documentId }
        }
    }

    override fun onBind(
        router: InquiryView,
        viewState: DocumentFlowView,
    ) {
        super.onBind(router, viewState)

        // The popup flag is consumed here as well as in onResume, whichever runs first.
        if (documentPopupPending) {
            documentPopupPending = false
            setPopupDisplayed(true)
        }

        selectedDocument?.let { document ->
            val status =
                if (document is IdentityDocument) {
                    if (document.hasVerifications()) {
                        PendingDocumentStatus.Ready
                    } else {
                        if (verificationError != null) {
                            val isFaceDocument =
                                document
                                    .verifications
                                    ?.contains(DocumentVerification.FACE) == true
                            if (isFaceDocument) {
                                viewState.showDocumentPreview(stepInfo)
                            } else {
                                viewState.showClaimDocument(
                                    document = document,
                                    step = stepInfo,
                                )
                            }
                            return
                        }
                        if (!documentVerificationManager.isUploading(document.uid)) {
                            openDocumentCapture(router)
                            return
                        }
                        PendingDocumentStatus.InProgress
                    }
                } else {
                    documentStatusManager.statusOf(document.id)
                }

            when (status) {
                is PendingDocumentStatus.Alert -> {
                    // Each branch continues only when blockIfRestricted returns false.
                    if (!appStatusManager.blockIfRestricted(viewState)) {
                        // A help target that is not an ErrorMessage is reported as SomethingWrong.
                        val errorTarget = status.command.helpTarget as? ErrorMessage ?: ErrorMessage.SomethingWrong
                        analyticsCommonInteractor.trackError(errorTarget, status.command.helpText)
                        // Retryable commands get a confirmation screen that carries the
                        // requirement's types, categories and countries. Other commands are shown
                        // as they are.
                        if (status.command.retryable) {
                            val requirement = stepInfo.documentRequirement
                            viewState.showConfirmation(
                                type = document.id,
                                command = status.command,
                                documentTypes = requirement.documentTypes ?: setOf(),
                                category = requirement.documentCategories ?: setOf(),
                                country = requirement.countries ?: setOf(),
                            )
                        } else {
                            viewState.showCommand(status.command, document)
                        }
                    }
                }

                PendingDocumentStatus.NotProcessed -> {
                    if (!appStatusManager.blockIfRestricted(viewState)) {
                        // The category picker is preselected only when the requirement narrows
                        // down to a single category.
                        val category = resolveSingleCategory(stepInfo.documentRequirement)
                        viewState.showCategoryPicker(stepInfo, category)
                    }
                }

                PendingDocumentStatus.Ready -> {
                    val requirement = stepInfo.documentRequirement
                    val decryptedData =
                        documentDecryptedDataProvider.getDocumentFields(document)
                    // A pending document in Ready goes straight back to capture. An identity
                    // document whose cached fields do not match the requirement gets the category
                    // document screen. A matching document, or one with no cached fields after
                    // logging, goes to capture.
                    if (document !is IdentityDocument) {
                        openDocumentCapture(router)
                    } else if (decryptedData != null) {
                        if (!DocumentChecker().matchesDocument(
                                document as IdentityDocument,
                                decryptedData,
                                requirement,
                            )
                        ) {
                            val category = resolveSingleCategory(requirement)
                            viewState.showCategoryDocument(stepInfo, category)
                        } else {
                            openDocumentCapture(router)
                        }
                    } else {
                        AppLogger.logException(IllegalStateException("Decrypted data is unexpectedly null"))
                        openDocumentCapture(router)
                    }
                }

                else -> {}
            }
        } ?: run {
            // With nothing selected, a non-cancellable step that already has documents opens the
            // chooser of existing documents. Otherwise the requirements screen is shown so a new
            // document can be added.
            if (!isCancellable && !CollectionUtils.isNullOrEmpty(documents)) {
                openDocumentCapture(router)
            } else {
                openDocumentChooser(router, stepInfo.position)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The warning is logged whenever the flag is false, including when onBind already consumed
        // it.
        if (documentPopupPending) {
            documentPopupPending = false
            setPopupDisplayed(true)
        } else {
            AppLogger.warning(tag, "Pending popup not displaying")
        }
    }

    override fun applyStatus(stepStatus: StepStatus) {
        super.applyStatus(stepStatus)

        // Only Pending triggers the popup, and only until preferences record that it was shown.
        // The detail text is built from the documents described by stepInfo.
        if (stepStatus == StepStatus.Pending) {
            if (!isPopupDisplayed()) {
                documentPopupPending = true
                stepInfo.detail =
                    resources.getString(
                        R.string.request_popup_step_document_pending,
                        stepInfo.describeDocuments(resources),
                    )
            }
        }
    }

    override fun onCleared() {
        // Publishes the persisted label and a comma-separated list of labels for the required
        // fields, for example "A, B" for two fields.
        stepInfo.value = selectedRequirement.documentValue
        stepInfo.message =
            stepInfo.documentRequirement.requiredFields
                .map { ClaimLabelResolver.resolveLabel(context, null, it) }
                .joinToString(", ")
        val document = selectedDocument
        // The step stays expanded while nothing is selected or the document is not Ready. A Ready
        // document collapses the step only when its status is Success, so a Ready document whose
        // fields fail validation stays expanded.
        stepInfo.expanded =
            when (document) {
                null -> true
                else ->
                    when (documentStatusManager.statusOf(document.id)) {
                        is PendingDocumentStatus.Alert -> true
                        PendingDocumentStatus.NotProcessed, null -> true
                        PendingDocumentStatus.InProgress -> true
                        PendingDocumentStatus.Ready ->
                            stepInfo.status == StepStatus.Success
                    }
            }
    }
}
