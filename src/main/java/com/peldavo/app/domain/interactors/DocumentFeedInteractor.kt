/*
 * Handles incoming document feed entries: a share request captures the shared document into local
 * storage, and the UPDATE, REVOKE, RESUME and SUSPEND actions change a document already stored.
 * Every path first re-fetches the feed through dataRepository.getFeed on the io scheduler, then
 * resolves it to a DocumentFeedEntity through feedEntityHandler and applies the result to
 * DocumentStorage and DocumentCache. The share path reports progress and failure through the
 * optional Listener. The action paths report errors only to Logger. No observeOn is applied, so
 * results and listener callbacks may arrive on a background thread rather than the main thread.
 */
package com.peldavo.app.domain.interactors

import com.calrilin.mirelia.model.BundleIdInfo
import com.calrilin.mirelia.processing.DocumentProcessingStarter
import com.calrilin.docentity.Document
import com.calrilin.renvenix.DocumentStorage
import com.calrilin.renvenix.provider.DocumentDecryptedDataProvider
import com.calrilin.renvenix.provider.DocumentUris
import com.squareup.picasso.Picasso
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.analytics.SharingResult
import com.peldavo.app.data.model.feed.DocumentAction
import com.peldavo.app.data.model.feed.FeedType
import com.peldavo.app.domain.entities.feed.DocumentFeedEntity
import com.peldavo.app.domain.entities.feed.FeedEntity
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor
import com.peldavo.app.domain.interactors.analytics.AnalyticsRequestsInteractor
import com.peldavo.app.ui.backup.create.BackupManager
import com.peldavo.core.db.AppDbHelper
import app.documents4.AppDocumentManager
import com.peldavo.core.di.documents.DocumentCache
import com.peldavo.core.di.documents.DocumentCacheEntry
import com.peldavo.core.utils.Logger
import document.capture.sdk.AppComponentHolder
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The listener may be null, in which case the share flow still runs but nobody is told about it.
 */
class DocumentFeedInteractor(private val listener: Listener? = null) {

    @Inject
    lateinit var dataRepository: DataRepository
    @Inject
    lateinit var feedEntityHandler: FeedEntityHandler
    @Inject
    lateinit var appDocumentManager: AppDocumentManager
    @Inject
    lateinit var documentCapture: AppComponentHolder
    @Inject
    lateinit var documentStorage: DocumentStorage
    @Inject
    lateinit var documentCache: DocumentCache
    @Inject
    lateinit var documentProcessingStarter: DocumentProcessingStarter
    @Inject
    lateinit var appDbHelper: AppDbHelper
    @Inject
    lateinit var analyticsRequestsInteractor: AnalyticsRequestsInteractor
    @Inject
    lateinit var documentInteractor: AnalyticsDocumentInteractor
    @Inject
    lateinit var documentDecryptedDataProvider: DocumentDecryptedDataProvider
    @Inject
    lateinit var publicPicasso: Picasso
    @Inject
    lateinit var documentUris: DocumentUris
    @Inject
    lateinit var backupManager: BackupManager

    /**
     * Injection must run here, before any handler touches the lateinit fields; otherwise the first
     * access throws UninitializedPropertyAccessException.
     */
    init {
        YourIdApplication.appComponent.component().injectInteractor(this)
    }

    /**
     * Only shareDocumentFeed calls these; the action flows never notify the listener.
     */
    interface Listener {
        fun onSharingStarted()
        fun onSharingCompleted()
        fun onDocumentError(documentFeedEntity: DocumentFeedEntity, error: Throwable)
        fun onDocumentCaptured(documentFeedEntity: DocumentFeedEntity)
    }

    /**
     * A share request wins over an action request, and an entry with neither flag set is ignored.
     */
    fun handleDocumentFeed(documentFeed: DocumentFeedEntity) {
        if (documentFeed.isShareRequest) {
            shareDocumentFeed(documentFeed)
            return
        }
        if (documentFeed.isActionRequest) {
            when (documentFeed.action) {
                DocumentAction.UPDATE -> updateDocumentFeed(documentFeed)
                DocumentAction.REVOKE -> revokeDocumentFeed(documentFeed)
                DocumentAction.RESUME -> resumeDocumentFeed(documentFeed)
                DocumentAction.SUSPEND -> suspendDocumentFeed(documentFeed)
            }
        }
    }

    /**
     * The entry is marked read and onSharingStarted fires before the network call, so both happen
     * even if the fetch later fails.
     */
    private fun shareDocumentFeed(documentFeed: DocumentFeedEntity) {
        documentFeed.markAsRead()
        listener?.onSharingStarted()
        dataRepository.getFeed(requireNotNull(documentFeed.feedId), FeedType.DOCUMENT)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // A null feed or bundleRequestId throws inside flatMap; RxJava turns this into
                    // onError, so the caller sees it as onDocumentError.
                    val feedEntity = it.feed!!
                    val bundleRequestId = feedEntity.bundleRequestId!!
                    val singleResponse = feedEntityHandler.mergeDocumentFeed(feedEntity)
                    val singleBundleInfo = dataRepository.getBundleIdInfo(bundleRequestId)
                    // zip emits only once both the merged entity and the bundle info succeed; if
                    // either fails, the whole share fails.
                    Single.zip(
                            singleResponse,
                            singleBundleInfo,
                            BiFunction<DocumentFeedEntity, BundleIdInfo, Pair<DocumentFeedEntity, BundleIdInfo>> { mergedDocumentFeed, bundleIdInfo ->
                                mergedDocumentFeed to bundleIdInfo
                            })
                }
                .doFinally {
                    // doFinally runs after the success or error consumer has returned, and also on
                    // disposal, so onSharingCompleted comes after onDocumentCaptured or
                    // onDocumentError.
                    listener?.onSharingCompleted()
                }
                .subscribe({ pair ->
                    val feedEntity = pair.first
                    val bundleIdInfo = pair.second
                    // Sharing is tracked and the listener notified before captureDocument writes
                    // anything to storage.
                    analyticsRequestsInteractor.trackSharing(feedEntity, SharingResult.Shared)
                    listener?.onDocumentCaptured(feedEntity)
                    captureDocument(feedEntity, bundleIdInfo)
                }, { tr -> listener?.onDocumentError(documentFeed, tr) })
    }

    /**
     * Re-captures an existing document from the feed, clears stale cached data for it and
     * refreshes its cache entry.
     */
    private fun updateDocumentFeed(documentFeed: DocumentFeedEntity) {
        dataRepository.getFeed(requireNotNull(documentFeed.feedId), FeedType.DOCUMENT)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    val feedEntity = it.feed!!
                    val bundleRequestId = feedEntity.bundleRequestId!!
                    val singleFeed = feedEntityHandler.findEntity(feedEntity)
                            // fails when no stored entity matches the feed
                            .switchIfEmpty(object : SingleSource<FeedEntity> {
                                override fun subscribe(it: SingleObserver<in FeedEntity>) {
                                    it.onError(Exception("no feed"))
                                }
                            })
                            .map(object : Function<FeedEntity, DocumentFeedEntity> {
                                override fun apply(it: FeedEntity): DocumentFeedEntity {
                                    // A stored entity that is not a DocumentFeedEntity throws
                                    // ClassCastException here, which ends up in Logger.
                                    return it as DocumentFeedEntity
                                }
                            })
                    val singleBundleInfo = dataRepository.getBundleIdInfo(bundleRequestId)
                    Single.zip(
                            singleFeed,
                            singleBundleInfo,
                            BiFunction<DocumentFeedEntity, BundleIdInfo, Pair<DocumentFeedEntity, BundleIdInfo>> { t1, t2 ->
                                t1 to t2
                            })

                }
                .flatMapMaybe {
                    val feedEntity = it.first
                    val bundleIdInfo = it.second
                    val documentId = feedEntity.documentId!!
                    val filePath = feedEntity.filePath!!
                    val type = feedEntity.documentType!!

                    // The capture returns a new capture id, which queryStoredDocument uses below
                    // to load the updated record.
                    val capturedDocumentId = documentCapture.capture(bundleIdInfo.bundleId!!, documentId, filePath, type)

                    // drop cached images and decrypted data of the previous version
                    val document = documentStorage.findDocument(documentId)
                    // If the document is not yet in storage, there is nothing cached to
                    // invalidate, so the update continues straight to the query.
                    if (document != null) {
                        documentUris.getImageUri(document)?.let { publicPicasso.invalidate(it) }
                        documentUris.getBackImageUri(document)?.let { publicPicasso.invalidate(it) }
                        documentUris.getThumbnailUri(document)?.let { publicPicasso.invalidate(it) }
                        // Clearing the decrypted data ensures later reads decrypt the new version
                        // instead of returning the old payload.
                        documentDecryptedDataProvider.invalidate(document.id)
                    }
                    // Maybe.fromCallable completes empty when the load returns null; the success
                    // consumer then never runs, so the cache is left unchanged.
                    queryStoredDocument(documentId, capturedDocumentId)
                }
                .subscribe({
                    // The cache is refreshed before processing starts, so processing sees the new
                    // record.
                    documentCache.update(it)
                    documentProcessingStarter.start()
                }, Logger::logNonFatalException)
    }

    /**
     * Runs synchronously in the share success consumer. It captures the document, saves it, reads
     * it back by the returned id and adds it to the cache. add rather than update is used because
     * the document is new. Processing is started last.
     */
    private fun captureDocument(documentFeedEntity: DocumentFeedEntity, bundleIdInfo: BundleIdInfo) {
        val filePath = documentFeedEntity.filePath!!
        val type = documentFeedEntity.documentType!!

        val documentId = documentCapture.capture(bundleIdInfo.bundleId!!, documentFeedEntity.documentId!!, filePath, type)
        // saveDocument returns the storage id, and getDocument needs it to build the cache entry.
        val docId = documentStorage.saveDocument(documentId, type, filePath)
        val document = documentStorage.getDocument(docId)
        documentCache.add(DocumentCacheEntry(document))
        documentInteractor.trackDocumentAdded(type)
        documentProcessingStarter.start()
    }

    /**
     * Removes the revoked document from storage, backup and cache. If no stored entity matches the
     * feed, the Maybe completes empty and nothing is deleted.
     */
    private fun revokeDocumentFeed(documentFeed: DocumentFeedEntity) {
        dataRepository.getFeed(requireNotNull(documentFeed.feedId), FeedType.DOCUMENT)
                .subscribeOn(Schedulers.io())
                .flatMapMaybe { diResponse -> diResponse.feed?.let { feedEntityHandler.findEntity(it) } }
                .map(object : Function<FeedEntity, DocumentFeedEntity> {
                    override fun apply(it: FeedEntity): DocumentFeedEntity {
                        return it as DocumentFeedEntity
                    }
                })
                .flatMap {
                    val documentId = it.documentId!!
                    // The feed's documentId is used to look up the stored document details, whose
                    // id is then used as the key for all three removals.
                    appDocumentManager.getDocumentDetails(documentId)
                }
                .subscribe({
                    // All three stores are cleared by the same id, so none of them keeps an entry
                    // for the revoked document.
                    documentStorage.deleteDocument(it.id)
                    backupManager.removeDocument(it.id)
                    documentCache.remove(it.id)
                }, Logger::logNonFatalException)
    }

    /**
     * Mirrors suspendDocumentFeed with the flag reversed: storage is updated first, then the
     * in-memory flag and the cache.
     */
    private fun resumeDocumentFeed(documentFeed: DocumentFeedEntity) {
        dataRepository.getFeed(requireNotNull(documentFeed.feedId), FeedType.DOCUMENT)
                .subscribeOn(Schedulers.io())
                .flatMapMaybe { diResponse -> diResponse.feed?.let { feedEntityHandler.findEntity(it) } }
                .map(object : Function<FeedEntity, DocumentFeedEntity> {
                    override fun apply(it: FeedEntity): DocumentFeedEntity {
                        return it as DocumentFeedEntity
                    }
                })
                .flatMap {
                    val documentId = it.documentId!!
                    appDocumentManager.getDocumentDetails(documentId)
                }
                .subscribe({
                    documentStorage.resumeDocument(it.id)
                    // The flag is set on the loaded object by hand, because the resumeDocument
                    // call above does not update it; without this, the cache would keep the old
                    // state.
                    it.isSuspended = false
                    documentCache.update(it)
                }, Logger::logNonFatalException)
    }

    /**
     * Same chain as resumeDocumentFeed, but it marks the document suspended in storage, on the
     * object and in the cache.
     */
    private fun suspendDocumentFeed(documentFeed: DocumentFeedEntity) {
        dataRepository.getFeed(requireNotNull(documentFeed.feedId), FeedType.DOCUMENT)
                .subscribeOn(Schedulers.io())
                .flatMapMaybe { diResponse -> diResponse.feed?.let { feedEntityHandler.findEntity(it) } }
                .map(object : Function<FeedEntity, DocumentFeedEntity> {
                    override fun apply(it: FeedEntity): DocumentFeedEntity {
                        return it as DocumentFeedEntity
                    }
                })
                .flatMap {
                    val documentId = it.documentId!!
                    appDocumentManager.getDocumentDetails(documentId)
                }
                .subscribe({
                    documentStorage.suspendDocument(it.id)
                    // Updated before documentCache.update so the cache stores the suspended state.
                    it.isSuspended = true
                    documentCache.update(it)
                }, Logger::logNonFatalException)
    }

    /**
     * Defers the blocking storage read until subscription. Inside the update chain it therefore
     * runs on the thread of the upstream emission, not on the caller's thread.
     */
    private fun queryStoredDocument(documentId: String, capturedDocumentId: Long): Maybe<Document> =
            Maybe.fromCallable { documentStorage.loadCapturedDocument(documentId, capturedDocumentId) }
}
