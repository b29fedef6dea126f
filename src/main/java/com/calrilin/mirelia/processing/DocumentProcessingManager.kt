/*
 * Runs the background sync of captured documents: it reads the documents in progress from the
 * database, checks that the device is online, fetches every remote document status and pairs each
 * local document with its remote status in a plan. For each plan item it chooses a processing
 * action (upload, add, download, delete, cleanup) from the stored user action and the last
 * processing step, and runs it. Each step writes its progress back to the document so that a later
 * cycle can resume. The whole cycle repeats every few seconds until no document asks for more
 * polling. One subscription at a time is guarded by a shared lock, and the running and restart
 * flags are read by the polling predicate.
 */
package com.calrilin.mirelia.processing

import android.content.Context

import com.galroro.baseui.rx.Disposables
import schedulers.SchedulerProvider
import com.galroro.camera.support.ContactSupportManager
import com.galroro.core.country.CountryLookup
import com.galroro.entity.logger.LogLevel
import com.galroro.entity.logger.Logger2
import com.galroro.http.appstatus.AppDedupedException
import com.galroro.http.errors.KnownApiException
import com.galroro.http.errors.NoInternetConnectionException
import com.calrilin.mirelia.analytics.DocumentAnalytics
import com.calrilin.mirelia.api.BundleDownloader
import com.calrilin.mirelia.api.DocumentApiManager
import com.calrilin.mirelia.api.DocumentWrongStatusException
import com.calrilin.mirelia.api.request.DocumentLocation
import com.calrilin.mirelia.api.request.DocumentUploadInfo
import com.calrilin.mirelia.api.request.DocumentUploadInfoBack
import com.calrilin.mirelia.api.request.Origin
import com.calrilin.mirelia.api.request.RectifierData
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.model.SyncDocument

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork

import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate

import java.io.IOException
import java.util.concurrent.TimeUnit

import retrofit2.HttpException

class DocumentProcessingManager(
    private val documentManager: DocumentManager,
    private val documentNotificationManager: AlertNotifier,
    private val documentApiManager: DocumentApiManager,
    private val pendingStorage: PendingDocumentStorage,
    private val documentProcessingListener: DocumentProcessingListener,
    private val countryManager: CountryLookup,
    private val analyticsDocument: DocumentAnalytics,
    private val gson: Gson,
    private val context: Context,
    private val contactSupportManager: ContactSupportManager,
    private val logger: Logger2
) : IDocumentProcessingManager {

    /**
     * Documents that passed the processable filter in the latest cycle. It is null until the first
     * database read succeeds, so failure handling before then marks nothing.
     */
    private var documentsInProgress: List<SyncDocument>? = null
    /**
     * The single active sync subscription. It is replaced under LOCK whenever a new cycle chain is
     * started or stopped.
     */
    @Volatile
    private var processingSubscription: Disposable? = null
    /**
     * Set to true as soon as the chain is subscribed and back to false on completion, error or
     * dispose. setResultListener reads it to refuse a second concurrent run.
     */
    @Volatile
    private var running: Boolean = false
    /**
     * Set when a start is requested while a run is active. shouldStopPolling consumes it to force
     * exactly one extra cycle, so documents added mid-run are still picked up.
     */
    @Volatile
    private var pollingRestartRequested: Boolean = false

    /**
     * Stops the active chain if there is one and returns true, otherwise returns false. Disposing
     * means the callback given to setResultListener never gets a terminal result for that run.
     */
    override fun tryStart(result: IDocumentProcessingManager.ProcessingResult?): Boolean {
        logMessage("Stopping processing")
        if (processingSubscription != null && processingSubscription?.isDisposed == false) {
            disposeProcessing()
            // Only the two failure results mark the remembered documents with IO_ERROR. A null or
            // other result just stops the chain without touching document errors.
            if (result != null && (result == IDocumentProcessingManager.ProcessingResult.FAIL_NETWORK ||
                        result == IDocumentProcessingManager.ProcessingResult.FAIL_OTHER)) {
                setErrorOnDocumentsInProgress(ProcessingError.IO_ERROR)
            }
            documentNotificationManager.cancel()
            return true
        }
        return false
    }

    override fun isRunning(): Boolean = running

    /**
     * Starts a sync run and reports its outcome through callback. The check and the subscription
     * happen under LOCK. Because doOnSubscribe sits below subscribeOn, running becomes true on the
     * calling thread before the lock is released, so a second caller sees it.
     */
    override fun setResultListener(callback: (IDocumentProcessingManager.ProcessingResult) -> Unit) {
        logMessage("Starting processing")
        synchronized(LOCK) {
            // A second start does not begin a new chain. It asks the running one to do one more
            // cycle and immediately reports ALREADY_RUNNING.
            if (running) {
                pollingRestartRequested = true
                logMessage("Processing is already running")
                callback(IDocumentProcessingManager.ProcessingResult.ALREADY_RUNNING)
                return
            }
            // Drops any leftover disposed or finished subscription before building a new one.
            disposeProcessing()
            // An empty list is filtered out by checkDocumentsExist, so toList yields an empty
            // list. The cycle still goes on to the online check and the status fetch, and then
            // ends with an empty plan. Documents are reread from the database on each repeat,
            // since repeatWhen resubscribes this whole chain.
            val documents = documentManager
                .documentsInProgressAsync()
                .doOnSubscribe {
                    logMessage("Fetching documents in progress from database")
                }
                .filter(::checkDocumentsExist)
                .toObservable()
                .flatMap { documents -> Observable.fromIterable(documents) }
                .doOnNext { doc -> notifyDocumentStatusOnError(doc) }
                .filter { doc -> checkProcessable(doc, true) }
                .toList()
                .doOnSuccess { docs -> documentsInProgress = docs }
            // The remote statuses are fetched only after the connectivity check succeeds. Being
            // offline fails the whole cycle with AppNotOnlineException instead of a per-document
            // error.
            val ensureOnline = waitForOnlineState()
                .andThen(
                    documentApiManager.getDocumentStatuses()
                        .doOnSubscribe {
                            logMessage("Fetching documents statuses")
                        }
                )
            // Per cycle, this builds the plan, runs every processable item, publishes the results,
            // then waits KEEP_ALIVE_TIME seconds and starts over. takeUntil lets through the
            // result list for which shouldStopPolling is true and then completes the chain.
            // Per-document errors are turned into SyncStatus.Error inside getActionSingle, so only
            // failures outside it, such as going offline or a failing status fetch, reach
            // doOnError and the error callback.
            processingSubscription = documents
                .flatMap { localDocuments ->
                    ensureOnline
                        .map { remoteDocuments -> buildSyncPlan(localDocuments, remoteDocuments) }
                }
                .flatMapObservable { plan -> Observable.fromIterable(plan.items) }
                .filter(::checkPlanItemProcessable)
                .flatMapSingle { item ->
                    documentNotificationManager.update(listOf(toSyncResultItem(item, SyncStatus.Started)))
                    // The Started notification is sent when the item is mapped, before its work
                    // runs. flatMapSingle subscribes to all items together, so results in the list
                    // may come in completion order rather than plan order.
                    processPlanItem(item)
                        .map { status -> toSyncResultItem(item, status) }
                }
                .toList()
                .doOnSuccess(::applySyncPlanResults)
                // run the sync cycle again after a delay until no document needs polling
                .repeatWhen { completions -> completions.delay(KEEP_ALIVE_TIME, TimeUnit.SECONDS) }
                .takeUntil(Predicate<List<SyncResultItem>> { results -> shouldStopPolling(results) })
                .ignoreElements()
                .doOnError { e -> handleProcessingFailure(e) }
                .subscribeOn(SchedulerProvider.io())
                .doOnSubscribe { running = true }
                .doOnTerminate { running = false }
                .doOnDispose { running = false }
                .subscribe(
                    {
                        // Completion is reached only through takeUntil, meaning the last cycle had
                        // no RepeatPolling result and no pending restart request.
                        logMessage("Document processing completed")
                        callback(IDocumentProcessingManager.ProcessingResult.SUCCESS)
                    },
                    { e ->
                        logMessage("Document processing failed")
                        logger.report(e)
                        // AppNotOnlineException is a RuntimeException and not an IOException, so
                        // it needs its own case to count as a network failure.
                        when (e) {
                            is IOException,
                            is NoInternetConnectionException,
                            is AppNotOnlineException ->
                                callback(IDocumentProcessingManager.ProcessingResult.FAIL_NETWORK)
                            else ->
                                callback(IDocumentProcessingManager.ProcessingResult.FAIL_OTHER)
                        }
                    }
                )
        }
    }

    /**
     * Returns null when no action applies, so processPlanItem falls back to status analysis.
     * Otherwise it runs the action, and a NextOperation result triggers a new resolution on the
     * now-updated document. NextOperation is therefore never returned from here.
     */
    private fun processPendingAction(documentItem: SyncPlanItem): Single<SyncStatus>? {
        val processingAction = resolveProcessingAction(documentItem)
        return processingAction?.let { action ->
            getActionSingle(documentItem.document, action)
                .flatMap { result ->
                    if (result == SyncStatus.NextOperation) {
                        // The document fields changed by the finished action, such as bundleId,
                        // documentUid and the reset performedAction, steer which action
                        // resolveProcessingAction picks next.
                        return@flatMap processPlanItem(documentItem)
                    }
                    return@flatMap Single.just(result)
                }
        }
    }

    /**
     * Wraps one action with bookkeeping. Before it runs, the action is stored and the error is
     * cleared. On success the user action is reset. Any error, including one thrown by that
     * bookkeeping, becomes a stored ProcessingError and a SyncStatus.Error instead of failing the
     * whole cycle.
     */
    private fun getActionSingle(
        document: SyncDocument,
        action: ProcessingAction
    ): Single<SyncStatus> {
        return when (action) {
            ProcessingAction.UPLOAD_FRONT -> uploadFront(document)
            ProcessingAction.UPLOAD_BACK -> uploadBack(document)
            ProcessingAction.SKIP_BACK -> pollRemoteStatus(document)
            ProcessingAction.ADD_DOCUMENT -> fetchBundleId(document)
            ProcessingAction.DOWNLOAD_BUNDLE -> downloadBundle(document)
            ProcessingAction.DELETE_BUNDLE -> deleteRemoteBundle(document)
            ProcessingAction.CONVERT_TO_CUSTOM_DOC -> cleanupLocalDocument(document)
            ProcessingAction.WEAK_DEDUP -> Single.just(SyncStatus.Error)
        }
            .doOnSubscribe {
                logMessage("Performing action $action on document ${document.describe()}")
            }
            .doOnSubscribe {
                // Persisting the action before it runs lets a later cycle know which step was in
                // flight if this one fails. resolveProcessingAction repeats it when both
                // processingAction and processingError are set.
                updateProcessingAction(document, action)
            }
            .doOnSuccess { syncResult ->
                logMessage("Performing $action finished with result $syncResult on document ${document.describe()}")
            }
            .doOnSuccess { syncResult ->
                resetLastAction(document, syncResult)
            }
            .onErrorResumeNext { error ->
                handleProcessingError(document, error)
            }
    }

    /**
     * Picks the next step from the user's last action, the remote status and the step stored in
     * processingAction. Some branches also clear the stored error or the performed action as a
     * side effect, so calling this changes the database.
     */
    private fun resolveProcessingAction(documentItem: SyncPlanItem): ProcessingAction? {
        val document = documentItem.document
        val performedAction: PerformedUserAction
        // A document with no bundle id, no tracking id and no user action has never been uploaded,
        // so it starts with the front upload.
        if (document.bundleId == null && document.trackingId == null && document.performedAction == null) {
            logMessage("No tracking id and performed action in document ${document.describe()}")
            performedAction = PerformedUserAction.UPLOAD_FRONT
        } else {
            performedAction = document.performedAction ?: PerformedUserAction.NONE
        }

        return when (performedAction) {
            PerformedUserAction.CAPTURED_FRONT -> {
                when {
                    // Example: bundleId is null and the remote summary is PROCESSING, so null is
                    // returned and the item is only re-analyzed and polled again. With no remote
                    // status at all, this branch is skipped.
                    document.bundleId == null &&
                            documentItem.documentStatus != null &&
                            documentItem.documentStatus.summary != DocumentStatus.Summary.COMPLETED -> {
                        // nothing to do here, wait
                        null
                    }
                    // A failed step is retried as is, after its error is cleared.
                    document.processingError != null && document.processingAction != null -> {
                        // need to repeat
                        setDocumentError(documentItem.document, null)
                        document.processingAction
                    }
                    document.processingAction != null -> {
                        // Example: the stored step is ADD_DOCUMENT and documentUid is already set,
                        // so the add succeeded earlier and the next step is DOWNLOAD_BUNDLE. Any
                        // other stored step except DELETE_BUNDLE is replaced by ADD_DOCUMENT or
                        // DOWNLOAD_BUNDLE, depending on whether bundleId exists.
                        when (document.processingAction) {
                            ProcessingAction.ADD_DOCUMENT -> {
                                if (document.documentUid == null) {
                                    ProcessingAction.ADD_DOCUMENT
                                } else {
                                    ProcessingAction.DOWNLOAD_BUNDLE
                                }
                            }
                            ProcessingAction.DELETE_BUNDLE -> ProcessingAction.DELETE_BUNDLE
                            else ->
                                if (document.bundleId == null) {
                                ProcessingAction.ADD_DOCUMENT
                            } else {
                                ProcessingAction.DOWNLOAD_BUNDLE
                            }
                        }
                    }
                    document.bundleId != null -> ProcessingAction.DOWNLOAD_BUNDLE
                    else -> ProcessingAction.ADD_DOCUMENT
                }
            }
            PerformedUserAction.UPLOAD_FRONT -> ProcessingAction.UPLOAD_FRONT
            PerformedUserAction.UPLOAD_BACK -> ProcessingAction.UPLOAD_BACK
            PerformedUserAction.SKIP_BACK -> ProcessingAction.SKIP_BACK
            PerformedUserAction.DOWNLOAD_BUNDLE -> ProcessingAction.DOWNLOAD_BUNDLE
            // Both RETRY and NONE clear the error and the user action, then resume the stored
            // step. If processingAction is null, nothing is run and status analysis takes over.
            PerformedUserAction.RETRY -> {
                setDocumentError(documentItem.document, null)
                resetPerformedAction(documentItem.document)
                document.processingAction
            }
            PerformedUserAction.NONE -> {
                setDocumentError(documentItem.document, null)
                resetPerformedAction(documentItem.document)
                document.processingAction
            }
            PerformedUserAction.CONVERT_TO_CUSTOM_DOC -> {
                ProcessingAction.CONVERT_TO_CUSTOM_DOC
            }
            PerformedUserAction.WEAK_DEDUP -> {
                ProcessingAction.WEAK_DEDUP
            }
        }
    }

    /**
     * Requires trackingId to be set, since the front upload stores it. Gives NextOperation only
     * when the response carries both documentUid and bundleId. A DocumentWrongStatusException
     * becomes RepeatPolling, and other errors pass on to getActionSingle's handler.
     */
    private fun fetchBundleId(document: SyncDocument): Single<SyncStatus> {
        return documentApiManager
            .addDocument(document.trackingId!!)
            .map { it.documentUid to it.bundleId }
            .doOnSuccess { response ->
                val docUid = response.first
                val bundleId = response.second
                // Stored only when both ids are present; without them the server is polled again
                // next cycle instead of going on to the next action.
                if (docUid != null && bundleId != null) {
                    storeReadyDocument(document, docUid, bundleId)
                }
            }
            .map { response ->
                if (response.first != null && response.second != null) SyncStatus.NextOperation else SyncStatus.RepeatPolling
            }
            .onErrorResumeNext { error ->
                handleWrongStatusError(document, error)
            }
    }


    /**
     * Removes both the stored files and the pending record for the document id, in that order.
     */
    private fun cleanUnrectifiedImages(documentId: Long) {
        pendingStorage.deleteFiles(documentId)
        pendingStorage.deleteDocument(documentId)
    }

    /**
     * Only DocumentWrongStatusException is absorbed, as a request to poll again. Every other error
     * is passed on unchanged.
     */
    private fun handleWrongStatusError(document: SyncDocument, error: Throwable): Single<SyncStatus> {
        if (error is DocumentWrongStatusException) {
            logger.log(LogLevel.INFO, TAG,
                "Wrong ${document.describe()} document status: $error, polling again")
            return Single.just(SyncStatus.RepeatPolling)
        }
        return Single.error(error)
    }

    /**
     * Removes the local in-progress record and its pending data without contacting the server,
     * then tells the listener the document is gone. The step ends as Done.
     */
    private fun cleanupLocalDocument(document: SyncDocument): Single<SyncStatus> {
        return documentManager
            .deleteDocumentInProgressAsync(document.id)
            .doOnComplete {
                pendingStorage.clearPendingDocument(document.id)
            }
            .doOnComplete {
                documentProcessingListener.onDocumentRemoved(document.id)
            }
            .toSingle {
                SyncStatus.Done
            }
    }

    private data class SyncPlan(val items: List<SyncPlanItem>)

    private data class SyncPlanItem(val document: SyncDocument, val documentStatus: DocumentStatus?)

    /**
     * Pairs each local document with the remote status that has the same tracking id. A document
     * without a tracking id, or one missing from the remote list, gets a null status.
     */
    private fun buildSyncPlan(localDocuments: List<SyncDocument>, remoteDocuments: List<DocumentStatus>): SyncPlan {
        /**
         * If two remote statuses share a tracking id, associateBy keeps the last one.
         */
        val remoteByTrackingId = remoteDocuments.associateBy { it.trackingId }


        val allPlans = localDocuments.map { localDocument ->
            val remoteStatus = localDocument.trackingId?.let { remoteByTrackingId[it] }
            if (remoteStatus != null) {
                // Saving happens while the plan is built, so status changes and analytics are
                // recorded even for items that are later filtered out.
                saveRemoteStatus(localDocument, remoteStatus)
            }
            SyncPlanItem(localDocument, remoteStatus)
        }

        return SyncPlan(allPlans.toList())
    }

    /**
     * The pending status is computed from the status snapshot held in the plan item, not from a
     * refetched one.
     */
    private fun toSyncResultItem(planItem: SyncPlanItem, status: SyncStatus): SyncResultItem {
        val pending = analyzeDocumentStatus(planItem.document, planItem.documentStatus)
        return SyncResultItem(planItem.document, status, pending)
    }

    /**
     * Requires bundleId. The local record and images are deleted only after the remote delete
     * completes, so a failed remote delete leaves the local data in place for a retry.
     */
    private fun deleteRemoteBundle(document: SyncDocument): Single<SyncStatus> {
        logMessage("Deleting remote bundle ${document.bundleId} for document ${document.id}")
        return documentApiManager
            .deleteBundle(document.bundleId!!)
            .andThen(Completable.fromAction {
                deleteInProgressDocument(document.id)
            })
            .toSingleDefault(SyncStatus.Done)
    }

    private fun deleteInProgressDocument(documentId: Long) {
        logMessage("Deleting document in progress $documentId")
        documentManager.deleteDocumentInProgress(documentId)
        logMessage("Cleaning unrectified images of document in progress $documentId")
        cleanUnrectifiedImages(documentId)
    }

    private fun SyncDocument.describe() = "(doc id = ${id}; trackingId = ${trackingId})"

    /**
     * Requires bundleId. Once the bundle file is downloaded, the pending data is cleared and the
     * file goes to the listener. The result is NextOperation, so the document is resolved again in
     * the same cycle.
     */
    private fun downloadBundle(document: SyncDocument): Single<SyncStatus> {
        val bundleDownloader = BundleDownloader(documentApiManager, pendingStorage)
        return bundleDownloader
            .download(document.bundleId!!, document.id)
            .doOnSuccess {
                pendingStorage.clearPendingDocument(document.id)
            }
            .doOnSuccess { file ->
                documentProcessingListener.onBundleDownloaded(document.id, file)
            }
            .map {
                SyncStatus.NextOperation
            }
            .doOnSuccess {
                trackDocumentFinished(document)
            }
    }

    private class AppNotOnlineException(message: String) : RuntimeException(message)

    /**
     * Takes only the first connectivity value, and first(false) treats an empty stream as offline.
     * Throwing inside doOnSuccess turns offline into an error of the returned Completable.
     */
    private fun waitForOnlineState(): Completable {
        return ReactiveNetwork
            .observeInternetConnectivity()
            .first(false)
            .doOnSuccess { isOnline ->
                if (!isOnline) throw AppNotOnlineException("App deactivated or offline")
            }
            .ignoreElement()
    }

    private fun analyzePendingStatus(document: SyncDocument): PendingDocumentStatus {
        return analyzeDocumentStatus(document, document.documentStatus)
    }

    /**
     * A new analyzer is built per call, with InProgress given as the default to resolveStatus. The
     * result also depends on the document's current error fields.
     */
    private fun analyzeDocumentStatus(
        document: SyncDocument,
        documentStatus: DocumentStatus?
    ): PendingDocumentStatus {
        val status = DocumentInProgressStatusAnalyzer(context, document, documentStatus, contactSupportManager, logger)
            .resolveStatus(PendingDocumentStatus.InProgress)
        logMessage("Analyzing document ${document.describe()}, status: $status")
        return status
    }

    /**
     * Maps a per-document failure to a stored ProcessingError and returns SyncStatus.Error, which
     * keeps the cycle going for the other documents. Each stored error raises errorCount by one.
     */
    private fun handleProcessingError(document: SyncDocument, error: Throwable): Single<SyncStatus> {
        val documentError: ProcessingError = when (error) {
            is AppNotOnlineException -> {
                logger.log(LogLevel.ERROR, TAG, "AppNotOnlineException in document ${document.describe()}")
                logger.report(error)
                ProcessingError.IO_ERROR
            }
            is DocumentWrongStatusException -> {
                // When the user had performed an action, the wrong status only means the server is
                // not ready. The action is cleared and the document is polled again without
                // storing an error.
                if (document.performedAction != null) {
                    logMessage("Got wrong status for document ${document.describe()}, repeating polling")
                    return Completable.fromAction {
                        resetPerformedAction(document)
                    }
                        .andThen(Single.just(SyncStatus.RepeatPolling))
                }
                logger.log(LogLevel.ERROR, TAG, "Unhandled DocumentWrongStatusException in document ${document.describe()}")
                logger.report(Exception("Unhandled DocumentWrongStatusException due to empty pending document action!", error))
                ProcessingError.SERVER_ERROR
            }
            is KnownApiException -> {
                logger.log(LogLevel.ERROR, TAG, "Unhandled KnownApiException in document ${document.describe()}")
                logger.report(error)
                ProcessingError.SERVER_ERROR
            }
            is HttpException -> {
                logger.log(LogLevel.ERROR, TAG, "Unhandled HttpException in document ${document.describe()}")
                logger.report(error)
                ProcessingError.SERVER_ERROR
            }
            is IOException -> {
                logger.log(LogLevel.ERROR, TAG, "IOException in document ${document.describe()}")
                logger.report(error)
                ProcessingError.IO_ERROR
            }
            else -> {
                logger.log(LogLevel.ERROR, TAG, "Unknown error while processing document ${document.describe()}")
                logger.report(error)
                ProcessingError.UNKNOWN
            }
        }

        // fromCallable delays the database write until subscription, which keeps it inside the
        // returned stream.
        return Single
            .fromCallable {
                setDocumentError(document, documentError)
                SyncStatus.Error
            }
    }

    /**
     * Called for a failure of the whole cycle, before the subscriber's error callback. Unlike
     * handleProcessingError, it treats AppDedupedException as a server error. It marks every
     * remembered document and removes the notification.
     */
    private fun handleProcessingFailure(error: Throwable) {
        val documentError: ProcessingError = when (error) {
            is IOException -> {
                logger.log(LogLevel.ERROR, TAG, "IOException during document processing")
                logger.report(error)
                ProcessingError.IO_ERROR
            }
            is AppNotOnlineException -> {
                logger.log(LogLevel.ERROR, TAG, "AppNotOnlineException during document processing")
                logger.report(error)
                ProcessingError.IO_ERROR
            }
            is AppDedupedException -> {
                logger.log(LogLevel.ERROR, TAG, "AppDedupedException during document processing")
                logger.report(error)
                ProcessingError.SERVER_ERROR
            }
            is HttpException -> {
                logger.log(LogLevel.ERROR, TAG, "Unhandled HttpException during document processing")
                logger.report(error)
                ProcessingError.SERVER_ERROR
            }
            else -> {
                logger.log(LogLevel.ERROR, TAG, "Unknown error during document processing")
                logger.report(error)
                ProcessingError.UNKNOWN
            }
        }
        setErrorOnDocumentsInProgress(documentError)
        documentNotificationManager.cancel()
    }

    /**
     * Documents that already analyze as Ready keep their state. Each of the others gets the error,
     * and the listener receives its newly computed status.
     */
    private fun setErrorOnDocumentsInProgress(error: ProcessingError) {
        val items = documentsInProgress ?: return
        items
            .forEach { document ->
                val status = analyzePendingStatus(document)
                if (status is PendingDocumentStatus.Ready) {
                    // skip, processing was successful
                    return@forEach
                }
                setDocumentError(document, error)
                // The document is analyzed again after the error is stored, so the reported status
                // is computed with the new error in place.
                val pendingStatus = analyzePendingStatus(document)
                logMessage("Setting status $pendingStatus for document ${document.describe()}")
                documentProcessingListener.onStatus(document.id, pendingStatus)
            }
    }

    /**
     * Eight summaries count as final. Any other summary, such as PROCESSING, counts as not final
     * for the analytics check in saveRemoteStatus.
     */
    private fun isStatusFinal(status: DocumentStatus): Boolean {
        return status.summary == DocumentStatus.Summary.COMPLETED ||
                status.summary == DocumentStatus.Summary.SUCCESS ||
                status.summary == DocumentStatus.Summary.DUPLICATED_CONFLICT ||
                status.summary == DocumentStatus.Summary.DUPLICATED ||
                status.summary == DocumentStatus.Summary.FRONTSIDE_ERROR ||
                status.summary == DocumentStatus.Summary.BACKSIDE_ERROR ||
                status.summary == DocumentStatus.Summary.BACKSIDE_REQUIRED ||
                status.summary == DocumentStatus.Summary.BACKSIDE_OPTIONAL
    }

    /**
     * Prefixes each line with the thread id and name. The text goes through String.format with
     * args, even when args is empty.
     */
    private fun logMessage(format: String, vararg args: Any?) {
        val thread = Thread.currentThread()
        logger.log(LogLevel.VERBOSE, TAG, "${String.format("%d:%s", thread.id, thread.name)} \t ${String.format(format, *args)}")
    }

    /**
     * A pending restart request is consumed here under LOCK and forces one more cycle. Apart from
     * that, the cycles repeat while at least one result is RepeatPolling.
     */
    private fun shouldStopPolling(results: List<SyncResultItem>): Boolean {
        synchronized(LOCK) {
            if (pollingRestartRequested) {
                pollingRestartRequested = false
                logMessage("Repeating polling due to another cycle forced")
                return false
            }
        }
        // Example: with results [Done, RepeatPolling], false is returned, and the next cycle
        // starts KEEP_ALIVE_TIME seconds later. With [Done, Error], polling stops.
        val repeating = results.filter { it.status == SyncStatus.RepeatPolling }
        if (repeating.isNotEmpty()) {
            logMessage("Repeating polling due to documents: [%s]",
                    repeating.joinToString(", ") { item -> item.document.describe() })
            return false
        }
        return true
    }

    /**
     * A tracked document that is absent from the remote list gets NO_TRACKING. The exceptions are
     * documents stopped at ADD_DOCUMENT, DOWNLOAD_BUNDLE or DELETE_BUNDLE. The check then runs
     * again without logging, so the error just set can exclude the item.
     */
    private fun checkPlanItemProcessable(documentItem: SyncPlanItem): Boolean {
        val document = documentItem.document
        if (document.trackingId != null && documentItem.documentStatus == null) {
            // local document is missing in remote list
            val currentAction = document.processingAction
            if (currentAction != ProcessingAction.ADD_DOCUMENT
                && currentAction != ProcessingAction.DOWNLOAD_BUNDLE
                && currentAction != ProcessingAction.DELETE_BUNDLE) {
                setDocumentError(document, ProcessingError.NO_TRACKING)
            }
        }
        return checkProcessable(document, false)
    }

    private fun checkDocumentsExist(documents: List<SyncDocument>): Boolean {
        if (documents.isEmpty()) {
            logMessage("No documents to sync")
            return false
        }
        return true
    }

    /**
     * A document with an error is processed only if the error is marked autoRetry or the user
     * chose RETRY. A document with no error is always processed.
     */
    private fun checkProcessable(document: SyncDocument, log: Boolean): Boolean {
        val error = document.processingError
        if (error != null) {
            if (error.autoRetry) {
                if (log) logMessage("Retrying processing of document ${document.describe()} as its error '$error' is recoverable")
                return true
            }
            if (document.performedAction == PerformedUserAction.RETRY) {
                if (log) logMessage("Retrying processing of document ${document.describe()} as user chose to retry")
                return true
            }
            if (log) logMessage("Skipping processing of document ${document.describe()} as its previous processing ended with the $error error")
            // Skipped documents still report their status, so the UI reflects the stored error.
            documentProcessingListener.onStatus(document.id, analyzePendingStatus(document))
            return false
        }
        if (log) logMessage("Will process document ${document.describe()}")
        return true
    }

    /**
     * When no action applies, the result comes from status analysis. Ready gives Done, InProgress
     * and NotProcessed give RepeatPolling, and Alert gives Error.
     */
    private fun processPlanItem(item: SyncPlanItem): Single<SyncStatus> {
        return processPendingAction(item) ?: run {
            val pending = analyzeDocumentStatus(item.document, item.documentStatus)
            val hasError = pending is PendingDocumentStatus.Alert
            // An Alert without an error gets STATUS_ERROR, so it is excluded in later cycles
            // unless that error allows an automatic retry.
            if (hasError && item.document.processingError == null) {
                setDocumentError(item.document, ProcessingError.STATUS_ERROR)
            }
            Single.just(when (pending) {
                is PendingDocumentStatus.Ready -> SyncStatus.Done
                is PendingDocumentStatus.InProgress, PendingDocumentStatus.NotProcessed ->
                    SyncStatus.RepeatPolling

                is PendingDocumentStatus.Alert -> SyncStatus.Error
            })
        }
    }

    /**
     * The user action is always cleared after a successful step. The stored step is cleared only
     * on RepeatPolling, so the next cycle resolves again from scratch.
     */
    private fun resetLastAction(document: SyncDocument, status: SyncStatus) {
        logMessage("Resetting last performed action on document ${document.describe()}")
        document.performedAction = null
        if (status == SyncStatus.RepeatPolling) {
            logMessage("Resetting last processing action on document ${document.describe()}")
            document.processingAction = null
        }
        documentManager.updateDocumentInProgress(document)
    }

    private fun resetPerformedAction(document: SyncDocument) {
        logMessage("Resetting performed action on document ${document.describe()}")
        document.performedAction = null
        documentManager.updateDocumentInProgress(document)
    }

    /**
     * Does nothing when the stored status equals the remote one. Otherwise it saves the remote
     * status and notifies the listener. Analytics are sent only on a change from PROCESSING to a
     * final summary.
     */
    private fun saveRemoteStatus(localDoc: SyncDocument, remoteDoc: DocumentStatus) {
        logMessage("Save status for document %s", localDoc.describe())
        val localStatus = localDoc.documentStatus
        if (localStatus != remoteDoc) {
            if (localStatus?.summary == DocumentStatus.Summary.PROCESSING &&
                isStatusFinal(remoteDoc)) {
                // old status was in PROCESSING, new one is final, report to analytics
                val docType = remoteDoc.metadata?.type ?: localDoc.documentType
                val country = remoteDoc.metadata?.country?.let {
                    countryManager.findByCode(it)
                } ?: localDoc.country
                // backUploadedAt is positive only after a back upload. uploadFront sets it to -1,
                // so the timing then uses createdAt.
                val backDocument = localDoc.backUploadedAt > 0
                val time = if (backDocument) localDoc.backUploadedAt else localDoc.createdAt
                val status = remoteDoc.summary!!
                analyticsDocument.trackProcessed(docType, country, time, backDocument, status)
            }
            localDoc.documentStatus = remoteDoc
            documentManager.setDocumentStatus(localDoc, remoteDoc)
            documentProcessingListener.onStatusChanged(localDoc.id, remoteDoc)
        }
    }

    /**
     * Saves both ids together. fetchBundleId checks both for null before calling this.
     */
    private fun storeReadyDocument(
        document: SyncDocument,
        documentUid: String,
        bundleId: String
    ) {
        logMessage("Save ready document id: %d -> %s", document.id, documentUid)
        document.documentUid = documentUid
        document.bundleId = bundleId
        documentManager.updateDocumentInProgress(document)
    }

    private fun updateTrackingId(document: SyncDocument, trackingId: String) {
        logMessage("Save tracking id %s for document %d", trackingId, document.id)
        document.trackingId = trackingId
        documentManager.updateDocumentInProgress(document)
    }

    /**
     * Requires trackingId. The rectifier and location data are stored as JSON strings and parsed
     * here. A successful upload gives RepeatPolling, records the upload time and count, then sends
     * the upload event.
     */
    private fun uploadBack(document: SyncDocument): Single<SyncStatus> {
        val rectifierData = gson.fromJson(document.rectifierDataBack, RectifierData::class.java)
        val location = gson.fromJson(document.locationBack, DocumentLocation::class.java)
        val info = DocumentUploadInfoBack(rectifierData, location)
        val back = pendingStorage.getUploadFileInfoBack(document.id)
        return documentApiManager
            .uploadBack(document.trackingId!!, back, info)
            .toSingleDefault(SyncStatus.RepeatPolling)
            .doOnSubscribe {
                logMessage("Uploading back of document ${document.describe()}")
            }
            .doOnSuccess {
                document.backUploadedAt = System.currentTimeMillis()
                document.backUploadCount += 1
                documentManager.updateDocumentInProgress(document)
                trackBackUpload(document)
            }
    }

    /**
     * Clearing the error here means that a step which starts again begins with a clean error
     * state.
     */
    private fun updateProcessingAction(document: SyncDocument, action: ProcessingAction) {
        document.processingAction = action
        document.processingError = null
        documentManager.updateDocumentInProgress(document)
    }

    /**
     * A null error clears the stored error without changing errorCount.
     */
    private fun setDocumentError(document: SyncDocument, error: ProcessingError?) {
        logMessage("Setting error $error in document ${document.describe()}" +
                ", action is ${document.processingAction}")
        document.processingError = error
        if (error != null) {
            document.errorCount += 1
        }
        documentManager.updateDocumentInProgress(document)
    }

    /**
     * Documents whose last failure was a server or IO error are shown as in progress again, since
     * they are about to be retried.
     */
    private fun notifyDocumentStatusOnError(document: SyncDocument) {
        if (document.processingError == ProcessingError.SERVER_ERROR ||
            document.processingError == ProcessingError.IO_ERROR) {
            documentProcessingListener.onStatus(document.id, PendingDocumentStatus.InProgress)
        }
    }

    /**
     * Sends the metadata and the four stored front files, with front4 passed first. A tracking id
     * in the response is saved before the upload counters. The result is always RepeatPolling, so
     * the next step waits for the remote status.
     */
    private fun uploadFront(document: SyncDocument): Single<SyncStatus> {
        val rectifierData = gson.fromJson(document.rectifierDataFront, RectifierData::class.java)
        val location = gson.fromJson(document.locationFront, DocumentLocation::class.java)
        val nfcSessionInfo = pendingStorage.nfcSessionInfo(document.id)
        // The presence of stored NFC session info decides the origin sent to the server.
        val origin = if (nfcSessionInfo != null) Origin.NFC else Origin.SURFACE
        val info = DocumentUploadInfo(
            document.documentType,
            document.country.code,
            rectifierData,
            location,
            origin
        )
        val front = pendingStorage.getUploadFileInfoFront(document.id)
        val front2 = pendingStorage.getUploadFileInfoFrontAlt(document.id)
        val front3 = pendingStorage.getUploadFileInfoFront3(document.id)
        val front4 = pendingStorage.getUploadFileInfoFront4(document.id)
        return documentApiManager
            .uploadFront(front4, info, nfcSessionInfo, front, front2, front3, document.extras)
            .doOnSuccess { trackingResponse ->
                trackingResponse.trackingId?.let { updateTrackingId(document, it) }
            }
            .map { SyncStatus.RepeatPolling }
            .doOnSubscribe {
                logMessage("Uploading front of document ${document.describe()}")
            }
            .doOnSuccess {
                document.frontUploadedAt = System.currentTimeMillis()
                // A new front upload resets the back timestamp to -1, so any back upload from
                // before it no longer counts.
                document.backUploadedAt = -1
                document.frontUploadCount += 1
                documentManager.updateDocumentInProgress(document)
                trackFrontUpload(document)
            }
    }

    /**
     * Requires trackingId. Only completion of fetchStatus matters. The new status is read by the
     * next cycle's status fetch.
     */
    private fun pollRemoteStatus(document: SyncDocument): Single<SyncStatus> {
        return documentApiManager
            .fetchStatus(document.trackingId!!)
            .toSingleDefault(SyncStatus.RepeatPolling)
    }

    private fun trackBackUpload(document: SyncDocument) {
        analyticsDocument.trackUpload(document.documentType, document.country,
            DocumentSide.Back, document.backUploadCount)
    }

    private fun trackDocumentFinished(document: SyncDocument) {
        analyticsDocument.trackFinished(document.documentType, document.country)
    }

    private fun trackFrontUpload(document: SyncDocument) {
        analyticsDocument.trackUpload(document.documentType, document.country,
            DocumentSide.Front, document.frontUploadCount)
    }

    /**
     * Runs under LOCK so that it cannot interleave with setResultListener's check and subscribe.
     */
    private fun disposeProcessing() {
        synchronized(LOCK) {
            Disposables.disposeSafely(processingSubscription)
            processingSubscription = null
        }
    }

    /**
     * Step statuses are mapped to what the listener shows: Started, NextOperation and
     * RepeatPolling become InProgress, and Done becomes Ready. Error uses the status analyzed when
     * the item finished. All results then go to the notification in one update.
     */
    private fun applySyncPlanResults(results: List<SyncResultItem>) {
        results.forEach { result ->
            val status = when (result.status) {
                SyncStatus.Started,
                SyncStatus.NextOperation,
                SyncStatus.RepeatPolling ->
                    PendingDocumentStatus.InProgress
                SyncStatus.Done ->
                    PendingDocumentStatus.Ready
                else ->
                    result.pendingStatus
            }
            logMessage("Setting status $status for document ${result.document.describe()}")
            documentProcessingListener.onStatus(result.document.id, status)
        }
        documentNotificationManager.update(results)
    }

    companion object {
        private const val TAG = "DocProcessingManager"
        /**
         * Delay in seconds between the end of one sync cycle and the start of the next.
         */
        private const val KEEP_ALIVE_TIME = 3L
        /**
         * LOCK lives in the companion object, so every instance of this class shares it.
         */
        private val LOCK = Any()
    }
}
