/*
 * Syncs locally captured documents with a remote document service in repeated polling cycles. Each
 * cycle loads the local documents in progress, requires connectivity, fetches remote statuses,
 * pairs them with local documents by tracking id, and runs, per document, a chain of actions
 * picked from fields stored on the document. Every step writes those fields back through
 * DocumentManager, so the order of updates decides the next action. Results go to a status
 * listener and a notification manager, and the cycle repeats every three seconds while any
 * document still needs polling. One lock shared by all instances guards starting and cancelling.
 */
package com.galroro.sdk.mirelia.processing

import app.analytics2.AnalyticsDocument
import android.content.Context
import com.galroro.sdk.mirelia.api.DocumentWrongStatusException
import com.galroro.sdk.mirelia.api.request.DocumentLocation
import com.galroro.sdk.mirelia.api.request.DocumentUploadInfo
import com.galroro.sdk.mirelia.api.request.DocumentUploadInfoBack
import com.galroro.sdk.mirelia.api.request.Origin
import com.galroro.sdk.mirelia.api.request.RectifierData
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.processing.IDocumentProcessingManager.ProcessingResult
import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.http.appstatus.AppDedupedException
import com.galroro.sdk.http.errors.KnownApiException
import com.galroro.sdk.http.errors.NoInternetConnectionException
import com.galroro.sdk.http.response.TrackingResponse
import com.google.gson.Gson
import app.country.CountryRepository
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import docapture.BundleDownloader
import docapture.DocumentRepository
import app.documents.DocumentFileStore
import app.documents.DocumentManager
import notifications.DocumentNotificationManager
import app.documents.DocumentProcessingListener
import app.documents.DocumentStatusAnalyzer
import app.documents.DocumentSyncStatusItem
import ui.feedback.FeedbackHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import java.io.IOException
import java.util.concurrent.TimeUnit
import app.capture2.Document
import retrofit2.HttpException
import rx.disposeSafely
import schedulers.AppSchedulers

/**
 * observeResult starts the polling loop, handleResult and the cancel paths stop it, and the public
 * helpers form the per-document state machine that the loop drives.
 */
class DocumentProcessingManager(
    private val documentManager: DocumentManager,
    private val documentNotificationManager: DocumentNotificationManager,
    private val documentApiManager: DocumentRepository,
    private val pendingStorage: DocumentFileStore,
    private val documentProcessingListener: DocumentProcessingListener,
    private val countryManager: CountryRepository,
    private val analyticsDocument: AnalyticsDocument,
    private val gson: Gson,
    private val context: Context,
    private val contactSupportManager: FeedbackHandler,
    private val logger: Logger
) : IDocumentProcessingManager {
    /**
     * Subscription of the current polling loop. observeResult replaces it and cancelPolling
     * disposes and clears it, both under lock. A null or disposed value makes handleResult return
     * false.
     */
    @Volatile
    private var pollingSubscription: Disposable? = null

    /**
     * True from subscription of the polling chain until it is disposed or terminates.
     * observeResult uses it to refuse a second concurrent loop.
     */
    @Volatile
    private var running = false

    /**
     * Set when observeResult is called while a loop runs. shouldRepeatPolling consumes it to force
     * exactly one extra cycle, even if no document asked for more polling.
     */
    @Volatile
    private var repeatRequested = false
    /**
     * Documents that passed canProcessDocument in the latest cycle, or an empty list when none
     * were found. failAllDocuments only touches these, and flush clears it.
     */
    private var documentsInProgress: List<Document>? = null

    /**
     * Starts a polling loop unless one is running, and reports the outcome once through callback:
     * ALREADY_RUNNING immediately, SUCCESS when polling ends normally, or FAIL_NETWORK or
     * FAIL_OTHER on error.
     */
    override fun observeResult(callback: (ProcessingResult) -> Unit) {
        logDebug("Starting processing")

        // The lock is reentrant, so the nested cancelPolling call below takes it again without
        // blocking.
        synchronized(lock) {
            if (running) {
                repeatRequested = true
                logDebug("Processing is already running")
                callback(ProcessingResult.ALREADY_RUNNING)
                return
            }

            // Drops any finished or stale subscription before a new one is stored.
            cancelPolling()

            // Built lazily and re-run on every cycle by repeatWhen below, so each cycle re-reads
            // the database. An empty list is filtered out, which still yields an empty list after
            // toList, so the cycle continues with an empty plan.
            val pendingDocumentsListSingle = documentManager.getDocumentsInProgressAsync()
                    .doOnSubscribe { logDebug("Fetching documents in progress from database") }
                    .filter { hasDocumentsToSync(it) }
                    .flatMapObservable { Observable.fromIterable(it) }
                    // Documents that failed with a server or I/O error are shown as in progress again.
                    .doOnNext { retryPendingIfFailed(it) }
                    .filter { canProcessDocument(it, true) }
                    .toList()
                    // Remember the documents being processed in this cycle.
                    .doOnSuccess { documentsInProgress = it }

            // Connectivity is checked before the status request. When offline, ensureOnline fails
            // the whole cycle with AppNotOnlineException, which reaches onProcessingError and then
            // onProcessingFailure.
            val remoteDocumentsSingle = ensureOnline().andThen(
                    documentApiManager.getDocumentStatuses()
                            .doOnSubscribe { logDebug("Fetching documents statuses") }
            )

            // One cycle pairs local and remote documents, syncs each eligible document, publishes
            // the results, then decides whether to poll again. takeUntil ends the stream once
            // shouldRepeatPolling returns true, and ignoreElements turns that into completion,
            // which calls the success callback.
            pollingSubscription = pendingDocumentsListSingle
                    .flatMap { localDocuments ->
                        remoteDocumentsSingle.map { remoteDocuments -> buildSyncPlan(localDocuments, remoteDocuments) }
                    }
                    .flatMapObservable { Observable.fromIterable(it.items) }
                    .filter { shouldProcess(it) }
                    .flatMapSingle { syncItem(it) }
                    .toList()
                    .doOnSuccess { applySyncResults(it) }
                    // Poll again three seconds after each cycle.
                    .repeatWhen { it.delay(3L, TimeUnit.SECONDS) }
                    .takeUntil(Predicate { shouldRepeatPolling(it) })
                    .ignoreElements()
                    .doOnError { onProcessingError(it) }
                    .subscribeOn(AppSchedulers.background())
                    .doOnSubscribe { running = true }
                    .doOnDispose { running = false }
                    .doFinally { running = false }
                    .subscribe(
                            { onProcessingSuccess(callback) },
                            { error -> onProcessingFailure(callback, error) }
                    )
        }
    }

    /**
     * Stops a running loop and settles its documents. Returns false without side effects when no
     * subscription is stored or it is already disposed. Otherwise it cancels polling, marks
     * unfinished documents with IO_ERROR on a network or other failure result, and republishes
     * statuses.
     */
    override fun handleResult(result: ProcessingResult?): Boolean {
        logDebug("Stopping processing")

        // A null subscription makes the safe call yield null, which also differs from false, so
        // both cases return here.
        if (pollingSubscription?.isDisposed != false) {
            return false
        }

        cancelPolling()

        // Fail documents if processing failed.
        if (result == ProcessingResult.FAIL_NETWORK || result == ProcessingResult.FAIL_OTHER) {
            failAllDocuments(ProcessingError.IO_ERROR)
        }

        // Publish the latest statuses.
        documentNotificationManager.publishStatuses()
        return true
    }

    override fun isRunning(): Boolean {
        return running
    }

    /**
     * Cancels polling, forgets the last cycle's documents and clears all pending files.
     * failAllDocuments then does nothing until a new cycle fills the list.
     */
    override fun flush() {
        cancelPolling()
        documentsInProgress = null
        pendingStorage.clearStorage()
    }

    override fun removeDocument(documentId: Long) {
        pendingStorage.deleteDocumentFiles(documentId)
    }

    /**
     * Only disabling has an effect here: it stops the loop, while enabling leaves polling to the
     * next observeResult call.
     */
    override fun setAutoUpload(enabled: Boolean) {
        if (!enabled) {
            cancelPolling()
        }
    }

    /**
     * Stores a rectified image for later upload; uploadFront and uploadBack later open side
     * streams from the same store by document id.
     */
    override fun attachImage(documentId: Long, imageFile: java.io.File, isBackside: Boolean) {
        pendingStorage.saveRectifiedImage(documentId, imageFile, isBackside)
    }

    /**
     * Derives the UI status of a document from its local fields and optional remote status through
     * DocumentStatusAnalyzer, with InProgress passed as the fallback.
     */
    fun analyzeDocument(
        document: Document,
        status: DocumentStatus?
    ): PendingDocumentStatus {
        val fallbackStatus = PendingDocumentStatus.InProgress
        val analyzer = DocumentStatusAnalyzer(context, document, status, contactSupportManager, logger)
        val analysisResult = analyzer.analyze(fallbackStatus)
        logDebug("Analyzing document " + describeDocument(document) + ", status: " + analysisResult)
        return analysisResult
    }

    /**
     * Marks every document of the last cycle that is not Ready with error and reports its status.
     * Analysis runs twice: first to skip Ready documents, then after the error is saved so the
     * reported status reflects it. Does nothing when no cycle has stored documents.
     */
    fun failAllDocuments(error: ProcessingError) {
        val documents = documentsInProgress ?: return

        for (document in documents) {
            if (analyzeDocument(document, document.status) !is PendingDocumentStatus.Ready) {
                setDocumentError(document, error)
                val errorStatus = analyzeDocument(document, document.status)
                logDebug("Setting status " + errorStatus + " for document " + describeDocument(document))
                documentProcessingListener.onStatusChanged(document.captureId, errorStatus)
            }
        }
    }

    /**
     * Completes when the first connectivity value is true. A false value, or no value at all
     * (first falls back to false), makes requireOnline throw, so the Completable fails with
     * AppNotOnlineException.
     */
    fun ensureOnline(): Completable {
        return ReactiveNetwork.observeInternetConnectivity()
                .first(false)
                .doOnSuccess { requireOnline(it) }
                .ignoreElement()
    }

    /**
     * Removes the local document record, then its files, then notifies the listener. The file
     * deletion and the notification follow only a successful database delete. Yields Done, which
     * ends work on this document.
     */
    fun convertToCustomDocument(document: Document): Single<SyncStatus> {
        return documentManager.deleteDocumentCompletable(document.captureId)
                .doOnComplete { pendingStorage.deleteDocumentFiles(document.captureId) }
                .doOnComplete { documentProcessingListener.onConvertedToCustomDocuments(document.captureId) }
                .toSingle { SyncStatus.Done }
    }

    /**
     * Turns an action failure into a sync status. Most errors are logged, classified into a
     * ProcessingError saved on the document (which also increments retryCount), and end as Error.
     * A wrong-status error with a pending user action instead drops that action and asks for
     * another poll, without saving an error. The when takes the first matching branch, so its
     * order decides types that match several.
     */
    fun handleSyncFailure(document: Document, throwable: Throwable): Single<SyncStatus> {
        val error: ProcessingError
        when (throwable) {
            is AppNotOnlineException -> {
                // No internet connection.
                logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "AppNotOnlineException in document " + describeDocument(document))
                logger.logNonFatalException(throwable)
                error = ProcessingError.IO_ERROR
            }
            is DocumentWrongStatusException -> {
                // Remote document status & local document action are not in sync.
                if (document.performedUserAction != null) {
                    // Reset the performed action and poll the status again.
                    logDebug("Got wrong status for document " + describeDocument(document) + ", repeating polling")
                    // Deferred into the returned Single, so the reset happens on subscription, in
                    // the error path of the action chain.
                    return Completable
                            .fromAction { resetPerformedAction(document) }
                            .andThen(Single.just(SyncStatus.RepeatPolling))
                } else {
                    // No action has been performed by the user, report a server error.
                    logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "Unhandled DocumentWrongStatusException in document " + describeDocument(document))
                    logger.logNonFatalException(Exception("Unhandled DocumentWrongStatusException due to empty pending document action!", throwable))
                    error = ProcessingError.SERVER_ERROR
                }
            }
            is KnownApiException -> {
                // Known server error.
                logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "Unhandled KnownApiException in document " + describeDocument(document))
                logger.logNonFatalException(throwable)
                error = ProcessingError.SERVER_ERROR
            }
            is HttpException -> {
                // Some other HTTP error.
                logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "Unhandled HttpException in document " + describeDocument(document))
                logger.logNonFatalException(throwable)
                error = ProcessingError.SERVER_ERROR
            }
            is IOException -> {
                // I/O error.
                logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "IOException in document " + describeDocument(document))
                logger.logNonFatalException(throwable)
                error = ProcessingError.IO_ERROR
            }
            else -> {
                // Unknown error.
                logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "Unknown error while processing document " + describeDocument(document))
                logger.logNonFatalException(throwable)
                error = ProcessingError.UNKNOWN
            }
        }
        // The error is written when the returned Single is subscribed, not when this method is
        // called.
        return Single.fromCallable {
            setDocumentError(document, error)
            SyncStatus.Error
        }
    }

    /**
     * Decides whether a document may be synced: yes with no error, with an error flagged
     * autoRetry, or when the user asked to retry. verbose only controls logging; a refused
     * document always has its status pushed to the listener, even when verbose is false.
     */
    fun canProcessDocument(document: Document, verbose: Boolean): Boolean {
        val error = document.processingError
        // Error is not yet present => processing is allowed.
        if (error == null) {
            if (verbose) {
                logDebug("Will process document " + describeDocument(document))
            }
            return true
        }

        // Error is recoverable => processing is allowed (it would be retried automatically).
        if (error.autoRetry) {
            if (verbose) {
                logDebug("Retrying processing of document " + describeDocument(document) + " as its error '" + error + "' is recoverable")
            }
            return true
        }

        // Error has been set, but user has asked to retry processing => processing is allowed.
        if (document.performedUserAction == PerformedUserAction.RETRY) {
            if (verbose) {
                logDebug("Retrying processing of document " + describeDocument(document) + " as user chose to retry")
            }
            return true
        }

        // Error is not recoverable, processing is not allowed.
        if (verbose) {
            logDebug("Skipping processing of document " + describeDocument(document) + " as its previous processing ended with the " + error + " error")
        }

        // Update document error on the UI.
        documentProcessingListener.onStatusChanged(document.captureId, analyzeDocument(document, document.status))

        return false
    }

    /**
     * Performs the next action required by the document, or derives the sync status from its current state.
     */
    fun syncDocument(item: SyncPlanItem): Single<SyncStatus> {
        // No action means the document needs nothing done locally, so its status is derived
        // instead. An action result of NextOperation recurses, re-reading the updated document
        // fields to pick the following step. Example: ADD_DOCUMENT stores both ids and returns
        // NextOperation; determineAction then sees processingAction ADD_DOCUMENT with reason set
        // and picks DOWNLOAD_BUNDLE. That returns NextOperation again and leads to DELETE_BUNDLE,
        // whose Done ends the chain.
        val action = determineAction(item)
        if (action != null) {
            return performAction(item.document, action).flatMap { syncResult ->
                if (syncResult == SyncStatus.NextOperation) {
                    syncDocument(item)
                } else {
                    Single.just(syncResult)
                }
            }
        } else {
            // An Alert status without a saved error gets STATUS_ERROR, so later cycles see the
            // failure in canProcessDocument.
            val status = analyzeDocument(item.document, item.documentStatus)
            val isFailed = status is PendingDocumentStatus.Alert
            if (isFailed && item.document.processingError == null) {
                setDocumentError(item.document, ProcessingError.STATUS_ERROR)
            }

            // InProgress and NotProcessed keep the loop polling; Ready ends work and Alert reports
            // an error.
            val documentSyncStatus: SyncStatus = when (status) {
                is PendingDocumentStatus.Ready -> SyncStatus.Done
                is PendingDocumentStatus.InProgress, PendingDocumentStatus.NotProcessed -> SyncStatus.RepeatPolling
                is PendingDocumentStatus.Alert -> SyncStatus.Error
            }
            return Single.just(documentSyncStatus)
        }
    }

    /**
     * Chooses the next ProcessingAction from the document's stored fields, or returns null when
     * nothing should run now. A pending user action maps directly to one action. With none, a
     * failed action is retried; otherwise the successor of the last processing action is taken.
     * May clear the saved error and performed action as a side effect.
     */
    fun determineAction(item: SyncPlanItem): ProcessingAction? {
        val document = item.document
        val userAction: PerformedUserAction
        // With no bundle id, no tracking id and no user action, the document is treated as having
        // only its front captured.
        if (document.description == null && document.label == null && document.performedUserAction == null) {
            // A document without tracking id and performed action has only its front captured.
            logDebug("No tracking id and performed action in document " + describeDocument(document))
            userAction = PerformedUserAction.CAPTURED_FRONT
        } else {
            // Fallback to "None" if userAction was not set.
            userAction = document.performedUserAction ?: PerformedUserAction.NONE
        }

        return when (userAction) {
            PerformedUserAction.NONE -> {
                // Without a bundle id, a known remote status that is not COMPLETED means no action
                // is taken. A missing remote status does not stop the checks below.
                if (document.description == null) {
                    val documentStatus = item.documentStatus
                    if (documentStatus != null && documentStatus.summary != DocumentStatus.Summary.COMPLETED) {
                        return null
                    }
                }
                // Some action failed previously, let's retry it.
                if (document.processingError != null && document.processingAction != null) {
                    setDocumentError(document, null)
                    return document.processingAction
                }

                // Pick the action that follows the previously performed one.
                when (document.processingAction) {
                    ProcessingAction.ADD_DOCUMENT ->
                        if (document.reason != null) {
                            ProcessingAction.DOWNLOAD_BUNDLE
                        } else {
                            ProcessingAction.ADD_DOCUMENT
                        }
                    ProcessingAction.DOWNLOAD_BUNDLE -> ProcessingAction.DELETE_BUNDLE
                    else ->
                        if (document.description != null) {
                            ProcessingAction.DOWNLOAD_BUNDLE
                        } else {
                            ProcessingAction.ADD_DOCUMENT
                        }
                }
            }
            PerformedUserAction.CAPTURED_FRONT -> ProcessingAction.UPLOAD_FRONT
            PerformedUserAction.CAPTURED_BACK -> ProcessingAction.UPLOAD_BACK
            PerformedUserAction.ADDED_EXTERNALLY_ISSUED_DOCUMENT -> ProcessingAction.DOWNLOAD_BUNDLE
            PerformedUserAction.SKIPPED_BACK -> ProcessingAction.SKIP_BACK
            PerformedUserAction.CONVERTED_TO_CUSTOM_DOCUMENTS -> ProcessingAction.CONVERT_TO_CUSTOM_DOC
            PerformedUserAction.WEAK_MATCH -> ProcessingAction.WEAK_DEDUP
            PerformedUserAction.RETRY -> {
                // Clear the error and the performed action, then repeat the last processing action.
                setDocumentError(document, null)
                resetPerformedAction(document)
                // May be null when no action ran before, in which case syncDocument falls back to
                // status analysis.
                document.processingAction
            }
        }
    }

    /**
     * Runs one action and normalises its outcome. On subscription the action is recorded on the
     * document and its old error cleared. On success the performed user action is cleared. Any
     * error signalled by the action's stream is routed to handleSyncFailure, so such errors end as
     * a status instead of failing the returned Single.
     */
    fun performAction(
        document: Document,
        action: ProcessingAction
    ): Single<SyncStatus> {
        // The action's Single is created here, so work done while building it, such as JSON
        // parsing and stream opening in the upload methods, happens before subscription.
        val syncResult: Single<SyncStatus> = when (action) {
            ProcessingAction.ADD_DOCUMENT -> addDocument(document)
            ProcessingAction.DOWNLOAD_BUNDLE -> downloadBundle(document)
            ProcessingAction.UPLOAD_FRONT -> uploadFront(document)
            ProcessingAction.UPLOAD_BACK -> uploadBack(document)
            // Requires a tracking id; a completed skip waits for the next remote status.
            ProcessingAction.SKIP_BACK -> documentApiManager.skipBackSide(document.label!!).toSingleDefault(SyncStatus.RepeatPolling)
            ProcessingAction.DELETE_BUNDLE -> deleteRemoteBundle(document)
            ProcessingAction.CONVERT_TO_CUSTOM_DOC -> convertToCustomDocument(document)
            // A weak match is reported as Error without contacting the server or saving an error.
            ProcessingAction.WEAK_DEDUP -> Single.just(SyncStatus.Error)
        }

        return syncResult
                .doOnSubscribe { logDebug("Performing action " + action + " on document " + describeDocument(document)) }
                .doOnSubscribe { recordPerformedAction(document, action) }
                .doOnSuccess { status ->
                    logDebug("Performing " + action + " finished with result " + status + " on document " + describeDocument(document))
                }
                .doOnSuccess { status -> resetLastActions(document, status) }
                .onErrorResumeNext { throwable: Throwable -> handleSyncFailure(document, throwable) }
    }

    /**
     * Removes the local record and both unrectified images of a document; called after its remote
     * bundle is deleted.
     */
    fun deleteDocumentInProgress(documentId: Long) {
        logDebug("Deleting document in progress " + documentId)
        documentManager.deleteDocument(documentId)
        logDebug("Cleaning unrectified images of document in progress " + documentId)
        pendingStorage.deleteUnrectifiedFront(documentId)
        pendingStorage.deleteUnrectifiedBack(documentId)
    }

    /**
     * Clears only the user's pending action, leaves processingAction and the error intact, and
     * saves the document.
     */
    fun resetPerformedAction(document: Document) {
        logDebug("Resetting performed action on document " + describeDocument(document))
        document.performedUserAction = null
        documentManager.updateDocument(document)
    }

    /**
     * Requests a capture for the document's tracking id, which must be set. When both the document
     * id and the bundle id come back, they are saved and NextOperation continues straight to
     * DOWNLOAD_BUNDLE. If either is missing, nothing is saved and the document waits for the next
     * poll. A wrong-status error also just waits; other errors propagate to performAction.
     */
    fun addDocument(document: Document): Single<SyncStatus> {
        return documentApiManager.createCapture(document.label!!)
                .map { Pair(it.documentUid, it.bundleId) }
                .doOnSuccess { pair -> saveReadyDocumentIds(document, pair) }
                .map { pair -> if (pair.first != null && pair.second != null) SyncStatus.NextOperation else SyncStatus.RepeatPolling }
                .onErrorResumeNext { throwable: Throwable -> handleStatusError(document, throwable) }
    }

    /**
     * Maps DocumentWrongStatusException to RepeatPolling and re-emits any other error unchanged.
     */
    fun handleStatusError(
        document: Document,
        throwable: Throwable
    ): Single<SyncStatus> {
        val httpStatus: Single<SyncStatus>
        if (throwable is DocumentWrongStatusException) {
            logger.logMessage(LogLevel.INFO, "DocProcessingManager", "Wrong " + describeDocument(document) + " document status: " + throwable + ", polling again")
            httpStatus = Single.just(SyncStatus.RepeatPolling)
        } else {
            httpStatus = Single.error(throwable)
        }
        return httpStatus
    }

    /**
     * Example result: (doc id = 7; trackingId = null) for a document that has no tracking id yet.
     */
    fun describeDocument(document: Document): String {
        return "(doc id = " + document.captureId + "; trackingId = " + document.label + ")"
    }

    /**
     * Needs a bundle id in description. On success the pending files are deleted before the
     * listener receives the downloaded file, then analytics records completion. NextOperation then
     * leads determineAction to DELETE_BUNDLE.
     */
    fun downloadBundle(document: Document): Single<SyncStatus> {
        val bundleDownloader = BundleDownloader(documentApiManager, pendingStorage)
        return bundleDownloader
                .downloadBundle(document.description!!, document.captureId)
                .doOnSuccess { pendingStorage.deleteDocumentFiles(document.captureId) }
                .doOnSuccess { file -> documentProcessingListener.onBundleDownloaded(document.captureId, file) }
                .map { SyncStatus.NextOperation }
                .doOnSuccess { analyticsDocument.finishAddingDocument(document.type, document.country) }
    }

    /**
     * Uploads the stored back side with rectifier data and location parsed from tertiaryText and
     * quaternaryText. On success the outcome is left to the next remote status, and the back
     * upload time is recorded.
     */
    fun uploadBack(document: Document): Single<SyncStatus> {
        val rectifierData = gson.fromJson(
                document.tertiaryText,
                RectifierData::class.java
        )
        val documentLocation = gson.fromJson(
                document.quaternaryText,
                DocumentLocation::class.java
        )
        val info = DocumentUploadInfoBack(
                rectifierData,
                documentLocation
        )
        val photo = pendingStorage.getBacksideStream(document.captureId)
        return documentApiManager
                .uploadBackSide(document.label!!, photo, info)
                .toSingleDefault(SyncStatus.RepeatPolling)
                .doOnSubscribe { logDebug("Uploading back of document " + describeDocument(document)) }
                .doOnSuccess { onBackUploaded(document) }
    }

    /**
     * Uploads the front side and its optional extras. The upload origin is NFC when an NFC source
     * exists for the document and SURFACE otherwise. The returned tracking id is saved so later
     * cycles can match the remote status, and the document then waits for that status.
     */
    fun uploadFront(document: Document): Single<SyncStatus> {
        val data = gson.fromJson(
                document.primaryText, RectifierData::class.java)
        val location = gson.fromJson(
                document.secondaryText, DocumentLocation::class.java)
        val nfcSource = pendingStorage.openNfcSource(document.captureId)
        val origin = if (nfcSource != null) Origin.NFC else Origin.SURFACE
        val info = DocumentUploadInfo(
                document.type,
                document.country.code,
                data,
                location,
                origin
        )
        val facePhoto = pendingStorage.getFacePhotoStream(document.captureId)
        val signature = pendingStorage.getSignatureStream(document.captureId)
        val fingerprint = pendingStorage.getFingerprintStream(document.captureId)
        val frontside = pendingStorage.getFrontsideStream(document.captureId)

        return documentApiManager
                .uploadDocument(frontside, info, nfcSource, facePhoto, signature, fingerprint, document.isValid)
                .doOnSuccess { response -> saveTrackingId(document, response) }
                .map { SyncStatus.RepeatPolling }
                .doOnSubscribe { logDebug("Uploading front of document " + describeDocument(document)) }
                .doOnSuccess { onFrontUploaded(document) }
    }

    /**
     * Saves error, or clears it when null. Only a non-null error increments retryCount, so
     * clearing before a retry does not count as an attempt.
     */
    fun setDocumentError(document: Document, error: ProcessingError?) {
        val documentDescription = describeDocument(document)
        val processingAction = document.processingAction
        logDebug("Setting error $error in document $documentDescription, action is $processingAction")
        document.processingError = error
        if (error != null) {
            document.retryCount = document.retryCount + 1
        }
        documentManager.updateDocument(document)
    }

    /**
     * Runs after a successful action. The performed user action is always cleared.
     * processingAction is cleared only on RepeatPolling, so NextOperation, Done and Error keep it
     * for determineAction to continue from or retry.
     */
    fun resetLastActions(document: Document, syncResult: SyncStatus) {
        logDebug("Resetting last performed action on document " + describeDocument(document))
        document.performedUserAction = null

        if (syncResult == SyncStatus.RepeatPolling) {
            logDebug("Resetting last processing action on document " + describeDocument(document))
            document.processingAction = null
        }

        documentManager.updateDocument(document)
    }

    fun applySyncResults(list: List<DocumentSyncStatusItem>) {
        for (item in list) {
            // Statuses still in flight show as InProgress and Done shows as Ready. Error and any
            // other value use the status analysed after the sync in toSyncResultItem.
            val pendingStatus = when (item.getSyncStatusRef()) {
                SyncStatus.Started, SyncStatus.RepeatPolling, SyncStatus.NextOperation -> PendingDocumentStatus.InProgress
                SyncStatus.Done -> PendingDocumentStatus.Ready
                else -> item.getPendingDocumentStatusRef()
            }
            logDebug("Setting status " + pendingStatus + " for document " + describeDocument(item.getDocumentRef()))
            documentProcessingListener.onStatusChanged(item.getDocumentRef().captureId, pendingStatus)
        }
        // The notification manager gets the whole batch after the listener has been told about
        // each document.
        documentNotificationManager.onSyncStatuses(list)
    }

    /**
     * Deletes the remote bundle named by description, which must be set. Only after that succeeds
     * does it remove the local document and its unrectified images; Done ends this document's
     * chain.
     */
    fun deleteRemoteBundle(document: Document): Single<SyncStatus> {
        logDebug("Deleting remote bundle " + document.description + " for document " + document.captureId)
        return documentApiManager.deleteBundle(document.description!!)
                .andThen(Completable.fromAction { deleteDocumentInProgress(document.captureId) })
                .toSingleDefault(SyncStatus.Done)
    }

    /**
     * Callable from any state: the stored subscription may be null when passed to disposeSafely.
     * Clearing the field makes handleResult return false afterwards.
     */
    fun cancelPolling() {
        synchronized(lock) {
            disposeSafely(pollingSubscription)
            pollingSubscription = null
        }
    }

    /**
     * Formats the message with String.format and prefixes the thread id and name, for example
     * 12:main, to trace which thread ran each step.
     */
    fun logDebug(format: String, vararg args: Any?) {
        val thread = Thread.currentThread()
        val prefix = String.format("%d:%s", thread.id, thread.name)
        val message = String.format(format, *args)
        logger.logMessage(LogLevel.VERBOSE, "DocProcessingManager", "$prefix \t $message")
    }

    /**
     * Only changes the displayed status to InProgress for documents whose last error was
     * SERVER_ERROR or IO_ERROR. The saved error stays, and canProcessDocument still decides
     * whether the document runs.
     */
    private fun retryPendingIfFailed(document: Document) {
        val error = document.processingError
        if (error == ProcessingError.SERVER_ERROR || error == ProcessingError.IO_ERROR) {
            documentProcessingListener.onStatusChanged(
                    document.captureId,
                    PendingDocumentStatus.InProgress
            )
        }
    }

    /**
     * An empty result makes the filter drop the list, so no per-document steps run in that cycle.
     */
    private fun hasDocumentsToSync(documents: List<Document>): Boolean {
        if (documents.isEmpty()) {
            logDebug("No documents to sync")
            return false
        }
        return true
    }

    /**
     * Pairs each local document with the remote status carrying its tracking id. Every local
     * document gets a plan item, with a null status when it has no tracking id or the server
     * returned none. Changed statuses are saved and reported as a side effect.
     */
    private fun buildSyncPlan(
        localDocuments: List<Document>,
        remoteDocuments: List<DocumentStatus>
    ): SyncPlan {
        // Remote documents indexed by tracking id in order to correlate local documents with remote ones.
        val remoteDocumentsByTrackingId = LinkedHashMap<String?, DocumentStatus>()
        // Later entries with the same tracking id overwrite earlier ones, so the last remote
        // status wins.
        for (status in remoteDocuments) {
            remoteDocumentsByTrackingId[status.trackingId] = status
        }

        // Check local documents against received statuses.
        val plan = ArrayList<SyncPlanItem>()
        for (document in localDocuments) {
            val trackingId = document.label
            val documentStatus = if (trackingId == null) null else remoteDocumentsByTrackingId[trackingId]
            if (documentStatus != null) {
                logDebug("Save status for document %s", describeDocument(document))

                // Only changed statuses are stored and reported.
                val previousDocumentStatus = document.status
                // Equality decides change, so an identical status triggers no database write or
                // callback.
                if (previousDocumentStatus != documentStatus) {
                    val summary = documentStatus.summary
                    // An upload is tracked only on a transition from PROCESSING to one of these
                    // summaries, so each such transition is counted once.
                    if (previousDocumentStatus?.summary == DocumentStatus.Summary.PROCESSING
                            && (summary == DocumentStatus.Summary.COMPLETED
                            || summary == DocumentStatus.Summary.SUCCESS
                            || summary == DocumentStatus.Summary.DUPLICATED_CONFLICT
                            || summary == DocumentStatus.Summary.DUPLICATED
                            || summary == DocumentStatus.Summary.FRONTSIDE_ERROR
                            || summary == DocumentStatus.Summary.BACKSIDE_ERROR
                            || summary == DocumentStatus.Summary.BACKSIDE_REQUIRED
                            || summary == DocumentStatus.Summary.BACKSIDE_OPTIONAL)) {

                        // Remote metadata overrides the locally stored type and country when
                        // present. A missing country code, or one the repository cannot resolve,
                        // falls back to the local country.
                        val type = documentStatus.metadata?.type ?: document.type
                        val country = documentStatus.metadata?.country?.let { countryManager.findCountryByCode(it) }
                                ?: document.country
                        // onFrontUploaded sets elapsed to -1 and onBackUploaded sets it to the
                        // upload time, so a positive value means the back was sent. Example: a
                        // front at time 1000 and a back at 5000 give a start of 5000 with
                        // backUploaded true; with only the front, the start is 1000 from
                        // timestamp.
                        val backUploaded = document.elapsed > 0L
                        val processingStartedTimestamp = if (backUploaded) document.elapsed else document.timestamp
                        analyticsDocument.trackUpload(type, country, processingStartedTimestamp, backUploaded, summary!!)
                    }
                    document.status = documentStatus
                    documentManager.updateStatus(document, documentStatus)
                    documentProcessingListener.onRemoteStatusChanged(document.captureId, documentStatus)
                }
            }

            plan.add(SyncPlanItem(document, documentStatus))
        }

        return SyncPlan(plan.toList())
    }

    /**
     * Flags a document with NO_TRACKING when it has a tracking id the server did not return,
     * unless its last action was ADD_DOCUMENT, DOWNLOAD_BUNDLE or DELETE_BUNDLE. It then applies
     * canProcessDocument without verbose logging, so a fresh NO_TRACKING blocks the document
     * unless that error is autoRetry or the user chose retry.
     */
    private fun shouldProcess(planItem: SyncPlanItem): Boolean {
        val document = planItem.document
        // Document has a tracking id but no remote status.
        if (document.label != null && planItem.documentStatus == null) {
            val processingAction = document.processingAction
            if (processingAction != ProcessingAction.ADD_DOCUMENT
                    && processingAction != ProcessingAction.DOWNLOAD_BUNDLE
                    && processingAction != ProcessingAction.DELETE_BUNDLE) {
                setDocumentError(document, ProcessingError.NO_TRACKING)
            }
        }

        return canProcessDocument(document, false)
    }

    /**
     * Announces the document as Started before syncing, then wraps the final sync status with the
     * status analysed afterwards.
     */
    private fun syncItem(syncPlanItem: SyncPlanItem): Single<DocumentSyncStatusItem> {
        documentNotificationManager.onSyncStatuses(
                listOf(
                        DocumentSyncStatusItem(
                                syncPlanItem.document,
                                SyncStatus.Started,
                                analyzeDocument(syncPlanItem.document, syncPlanItem.documentStatus)
                        )
                )
        )

        return syncDocument(syncPlanItem).map { syncResult ->
            toSyncResultItem(syncPlanItem, syncResult)
        }
    }

    private fun toSyncResultItem(
        syncPlanItem: SyncPlanItem,
        syncResult: SyncStatus
    ): DocumentSyncStatusItem {
        // Analysis runs after syncDocument, so it sees the fields the actions just wrote. The
        // remote status is still the one fetched at the start of the cycle.
        val status = analyzeDocument(syncPlanItem.document, syncPlanItem.documentStatus)
        return DocumentSyncStatusItem(
                syncPlanItem.document,
                syncResult,
                status
        )
    }

    /**
     * Returns true to end polling. A pending repeat request is consumed and forces one more cycle.
     * Otherwise polling continues only while at least one document reported RepeatPolling, so an
     * empty list ends it. NextOperation never reaches here, because syncDocument keeps recursing
     * until it gets another status.
     */
    private fun shouldRepeatPolling(syncResult: List<DocumentSyncStatusItem>): Boolean {
        synchronized(lock) {
            if (repeatRequested) {
                repeatRequested = false
                logDebug("Repeating polling due to another cycle forced")
                return false
            }
        }

        val repeatPollingListDueToDocuments = syncResult.filter {
            it.getSyncStatusRef() == SyncStatus.RepeatPolling
        }
        if (repeatPollingListDueToDocuments.isEmpty()) {
            return true
        }
        logDebug("Repeating polling due to documents: [%s]",
                repeatPollingListDueToDocuments.joinToString { describeDocument(it.getDocumentRef()) })
        return false
    }

    /**
     * Marks the last cycle's unfinished documents with an error class matching the failure and
     * republishes statuses. Runs before the subscriber's error callback.
     */
    private fun onProcessingError(e: Throwable) {
        when (e) {
            is IOException -> {
                logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "IOException during document processing")
                logger.logNonFatalException(e)
                failAllDocuments(ProcessingError.IO_ERROR)
            }
            is AppNotOnlineException -> {
                logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "AppNotOnlineException during document processing")
                logger.logNonFatalException(e)
                failAllDocuments(ProcessingError.IO_ERROR)
            }
            is AppDedupedException -> {
                logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "AppDedupedException during document processing")
                logger.logNonFatalException(e)
                failAllDocuments(ProcessingError.SERVER_ERROR)
            }
            is HttpException -> {
                logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "Unhandled HttpException during document processing")
                logger.logNonFatalException(e)
                failAllDocuments(ProcessingError.SERVER_ERROR)
            }
            else -> {
                logger.logMessage(LogLevel.ERROR, "DocProcessingManager", "Unknown error during document processing")
                logger.logNonFatalException(e)
                failAllDocuments(ProcessingError.UNKNOWN)
            }
        }

        // Callback to update UI.
        documentNotificationManager.publishStatuses()
    }

    private fun onProcessingSuccess(callback: (ProcessingResult) -> Unit) {
        logDebug("Document processing completed")
        callback(ProcessingResult.SUCCESS)
    }

    // Tell the user about processing failure
    private fun onProcessingFailure(callback: (ProcessingResult) -> Unit, error: Throwable) {
        logDebug("Document processing failed")
        logger.logNonFatalException(error)
        val result: ProcessingResult
        // IOException, NoInternetConnectionException and AppNotOnlineException count as network
        // failures; everything else is FAIL_OTHER.
        when (error) {
            is IOException,
            is NoInternetConnectionException,
            is AppNotOnlineException -> result = ProcessingResult.FAIL_NETWORK
            else -> result = ProcessingResult.FAIL_OTHER
        }
        callback(result)
    }

    /**
     * Throwing inside doOnSuccess turns the connectivity Single into an error.
     */
    private fun requireOnline(online: Boolean) {
        if (!online) {
            throw AppNotOnlineException("App deactivated or offline")
        }
    }

    // Remembers the action being performed and clears the previous error.
    private fun recordPerformedAction(document: Document, action: ProcessingAction) {
        // Saved at subscription, so a failed action leaves processingAction set and
        // determineAction can retry it.
        document.processingAction = action
        document.processingError = null
        documentManager.updateDocument(document)
    }

    private fun saveTrackingId(
        document: Document,
        trackingResponse: TrackingResponse
    ) {
        // A response without a tracking id leaves the document unchanged.
        val trackingId = trackingResponse.trackingId ?: return
        logDebug("Save tracking id %s for document %d", trackingId, document.captureId)
        document.label = trackingId
        documentManager.updateDocument(document)
    }

    private fun saveReadyDocumentIds(
        document: Document,
        readyDocumentIds: Pair<String?, String?>
    ) {
        // Stores the document id in reason and the bundle id in description, only when both are
        // present. These two fields steer determineAction toward bundle download and deletion.
        val documentId = readyDocumentIds.first ?: return
        val bundleId = readyDocumentIds.second ?: return
        logDebug("Save ready document id: %d -> %s", document.captureId, documentId)
        document.reason = documentId
        document.description = bundleId
        documentManager.updateDocument(document)
    }

    /**
     * Starts the processing clock at the front upload and resets elapsed to -1 to mark the back as
     * not yet uploaded. frameCount counts front uploads and is sent to analytics.
     */
    private fun onFrontUploaded(document: Document) {
        document.timestamp = System.currentTimeMillis()
        document.elapsed = -1L
        document.frameCount = document.frameCount + 1
        documentManager.updateDocument(document)

        analyticsDocument.trackDocumentStart(document.type, document.country, DocumentSide.Front, document.frameCount)
    }

    private fun onBackUploaded(document: Document) {
        // elapsed becomes the back upload time used by buildSyncPlan; index counts back uploads
        // for analytics.
        document.elapsed = System.currentTimeMillis()
        document.index = document.index + 1
        documentManager.updateDocument(document)
        analyticsDocument.trackDocumentStart(document.type, document.country, DocumentSide.Back, document.index)
    }

    /**
     * The per-cycle pairing produced by buildSyncPlan, in local document order.
     */
    data class SyncPlan(val items: List<SyncPlanItem>)

    /**
     * documentStatus is null when the document has no tracking id or the server returned no
     * matching status.
     */
    data class SyncPlanItem(
        val document: Document,
        val documentStatus: DocumentStatus?
    )

    /**
     * Raised by requireOnline. handleSyncFailure and onProcessingError map it to IO_ERROR, and
     * onProcessingFailure maps it to FAIL_NETWORK.
     */
    class AppNotOnlineException(message: String) : RuntimeException(message)

    companion object {
        /**
         * Held in the companion object, so one lock is shared by every instance rather than one
         * per manager.
         */
        private val lock = Any()
    }
}
