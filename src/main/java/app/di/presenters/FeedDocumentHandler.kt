/*
 * Reacts to a document feed item by fetching its server response and then adding, revoking,
 * updating, resuming or suspending the matching local document. handleDocumentFeed picks one
 * private flow. Each flow requests the feed response on the io scheduler and resolves the feed
 * entity, plus bundle info or the verified stored document where needed. Its success callback then
 * changes storage, the document cache and analytics. Dependencies are field-injected in init, so
 * they are ready before any flow runs, and each subscription keeps its Disposable in a local var
 * that doFinally disposes once the stream ends.
 */
package app.di.presenters

import app.backup.ui.BackupRepository
import io.reactivex.disposables.Disposable
import schedulers.AppSchedulers
import app.core.support.AppLogger
import app.device.access.HidOrigoManager
import app.document2.Document
import app.norvoto.DocumentGroupEntity
import app.documents.DocumentProcessingStarter2
import doc.storage.DocumentFieldCache
import doc.storage.DocumentImageUris
import app.documents.storage.DocumentStorage
import app.documents3.DocumentManager
import app.documents4.AddDocumentChange
import app.documents4.AppDocumentManager
import app.documents4.DocumentStore
import app.feed2.DocumentFeedEntity
import app.feed2.FeedEntity
import app.managers.email.DocumentSync
import com.galroro.sdk.mirelia.model.BundleIdInfo
import com.galroro.sdk.docentity.DocumentType
import com.squareup.picasso.Picasso
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.analytics.SharingResult
import com.peldavo.app.data.model.feed.DocumentAction
import com.peldavo.app.data.model.feed.FeedType
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.domain.interactors.analytics.AnalyticsDocumentInteractor
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics
import com.peldavo.core.db.AppDbHelper
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleSource
import javax.inject.Inject

/**
 * The listener is optional and, in this class, only acceptDocument calls it.
 */
class FeedDocumentHandler(private val listener: DocumentListener? = null) {
    @Inject lateinit var dataRepository: DataRepository
    @Inject lateinit var feedEntityHandler: FeedEntityHandler
    @Inject lateinit var appDocumentManager: AppDocumentManager
    @Inject lateinit var documentCapture: DocumentManager
    @Inject lateinit var documentStorage: DocumentStorage
    @Inject lateinit var documentCache: DocumentStore
    @Inject lateinit var documentProcessingStarter: DocumentProcessingStarter2
    @Inject lateinit var appDbHelper: AppDbHelper
    @Inject lateinit var analyticsRequestsInteractor: DirectionalFeedAnalytics
    @Inject lateinit var documentInteractor: AnalyticsDocumentInteractor
    @Inject lateinit var documentDecryptedDataProvider: DocumentFieldCache
    @Inject lateinit var publicPicasso: Picasso
    @Inject lateinit var documentUris: DocumentImageUris
    @Inject lateinit var backupManager: BackupRepository
    @Inject lateinit var documentGroupInteractor: DocumentGroupRepository
    @Inject lateinit var hidOrigo: HidOrigoManager

    init {
        // Injecting in the constructor fills every lateinit field; reading one before this ran
        // would throw UninitializedPropertyAccessException.
        YourIdApplication.appComponent().inject(this)
    }

    /**
     * Call order from acceptDocument: onDeleteRequested before the request, then onDocumentDeleted
     * on success or onDeleteError with the original feed on failure, and onDeleteStarted last in
     * both cases.
     */
    interface DocumentListener {
        fun onDeleteRequested()
        fun onDeleteStarted()
        fun onDocumentDeleted(feed: DocumentFeedEntity)
        fun onDeleteError(feed: DocumentFeedEntity, error: Throwable)
    }

    /**
     * A pending issuance is accepted first. Actions other than the four below are ignored.
     */
    fun handleDocumentFeed(docFeed: DocumentFeedEntity) {
        // canStartAccepting is checked before action, so an acceptable feed is never dispatched on
        // its action in the same call; a feed that is neither acceptable nor has an action does
        // nothing.
        when {
            docFeed.canStartAccepting() -> acceptDocument(docFeed)
            docFeed.action != null -> when (docFeed.action) {
                DocumentAction.REVOKE -> revokeDocument(docFeed)
                DocumentAction.UPDATE -> updateDocument(docFeed)
                DocumentAction.RESUME -> resumeDocument(docFeed)
                DocumentAction.SUSPEND -> suspendDocument(docFeed)
                else -> {
                }
            }
        }
    }

    //REQUESTS____________________________________________________________________________________________________________________________________________________________
    private fun acceptDocument(feed: DocumentFeedEntity) {
        // The feed is marked as accepting before the request starts.
        feed.startAccepting()
        listener?.onDeleteRequested()
        // The doFinally lambda reads this var when the stream ends, not when it is built; if the
        // stream ended before subscribe returned, the var is still null and disposal is skipped.
        var disposable: Disposable? = null
        disposable = dataRepository.getFeedResponse(requireNotNull(feed.requestId), FeedType.DOCUMENT)
            .subscribeOn(AppSchedulers.io())
            .flatMap { response ->
                val activity = response.activity!!
                // These !! checks throw inside flatMap, so a missing activity or uid becomes an
                // error that reaches onDeleteError.
                val uid = activity.documentUid!!
                val entity: Single<DocumentFeedEntity> = feedEntityHandler.getDocumentEntity(activity)
                val bundle = dataRepository.getBundleIdInfo(uid)
                // zip waits for both Singles and fails if either fails; the pair holds the entity
                // first and the bundle info second.
                Single.zip(entity, bundle, { feedEntity, id -> Pair(feedEntity, id) })
            }
            .doAfterTerminate { listener?.onDeleteStarted() }
            .doFinally { disposable?.also { it.dispose() } }
            .subscribe({
                analyticsRequestsInteractor.trackFeedShared(it.first, SharingResult.Shared)
                listener?.onDocumentDeleted(it.first)
                // The record is saved only after the listener has been told of success, so a
                // failure while saving never reaches onDeleteError.
                saveDocumentRecord(it.first, it.second)
            }, {
                listener?.onDeleteError(feed, it)
            })
    }

    /**
     * Steps are chained by ids: createDocument returns the capture id used by createDocumentEntry,
     * whose id loads the stored Document.
     */
    private fun saveDocumentRecord(feedEntity: DocumentFeedEntity, bundle: BundleIdInfo) {
        // A null country throws NullPointerException and a null uid throws
        // IllegalArgumentException, both before anything is created; a null type falls back to
        // ANY.
        val country = feedEntity.documentCountry!!
        val type = feedEntity.documentType ?: DocumentType.ANY
        val uid = feedEntity.documentUid ?: throw IllegalArgumentException("document uid shouldn't be null")
        val docBundleId = documentCapture.createDocument(bundle.bundleId!!, uid, country, type)
        val documentId = documentStorage.createDocumentEntry(docBundleId, type, country)
        val document = documentStorage.getDocumentOrThrow(documentId)
        var disposable: Disposable? = null
        // The cache change, finishing analytics and processing start run only after the group save
        // completes; if it fails they are skipped, the error is only logged and the storage entry
        // created above stays.
        disposable = addToDocumentGroup(uid, type)
                .doOnComplete {
                    documentCache.submitChange(AddDocumentChange(document))
                    documentInteractor.finishAddingDocument(type)
                    documentProcessingStarter.start()
                    disposable?.dispose()
                }
                .subscribe({
                }, {
                    AppLogger.logException(it)
                })
    }

    private fun addToDocumentGroup(
        uid: String,
        type: DocumentType
    ): Completable {
        // Six identity types map to MY_ID; every other type, including the ANY fallback, maps to
        // OTHER, e.g. PASSPORT gives MY_ID and ANY gives OTHER.
        val group = when (type) {
            DocumentType.PASSPORT,
            DocumentType.DRIVER_LICENSE,
            DocumentType.IDENTIFICATION_CARD,
            DocumentType.ELECTION_CARD,
            DocumentType.RESIDENCE_PERMIT,
            DocumentType.SOCIAL_SECURITY_CARD -> DocumentGroup.MY_ID
            else -> DocumentGroup.OTHER
        }
        val groupEntity = DocumentGroupEntity(
            uid,
            group
        )
        return documentGroupInteractor.saveDocumentGroup(groupEntity)
    }

    private fun revokeDocument(feed: DocumentFeedEntity) {
        var disposable: Disposable? = null
        disposable = dataRepository.getFeedResponse(requireNotNull(feed.requestId), FeedType.DOCUMENT)
            .subscribeOn(AppSchedulers.io())
            .flatMapMaybe { response ->
                val feedEntity = response.activity ?: return@flatMapMaybe null
                feedEntityHandler.observeFeedEntity(feedEntity)
            }
            .map {  feedEntity ->
                feedEntity as DocumentFeedEntity
            }
            .flatMap { docFeed ->
                appDocumentManager.getVerifiedDocumentById(docFeed.documentUid!!)
            }
            .doFinally { disposable?.also { it.dispose() } }
            .subscribe({
                // Analytics uses the incoming feed, not the resolved entity; then the record,
                // backup entry and cache entry are handled by id before the sync runs.
                analyticsRequestsInteractor.trackFeedShared(feed, SharingResult.Shared)
                documentStorage.deleteDocumentRecord(it.id)
                backupManager.setMaxFileSize(it.id)
                documentCache.removeById(it.id)
                DocumentSync.syncHidOrigo(hidOrigo, documentStorage)
            }, AppLogger::logException)
    }

    private fun updateDocument(feed: DocumentFeedEntity) {
        var disposable: Disposable? = null
        disposable = dataRepository.getFeedResponse(requireNotNull(feed.requestId), FeedType.DOCUMENT)
            .subscribeOn(AppSchedulers.io())
            .flatMap { response ->
                val activity = response.activity!!
                val uid = activity.documentUid!!
                val entity: Single<DocumentFeedEntity> = feedEntityHandler.observeFeedEntity(activity)
                    .switchIfEmpty(SingleSource<FeedEntity> { it.onError(Exception("no feed")) })
                    .map { it as DocumentFeedEntity }
                val bundle = dataRepository.getBundleIdInfo(uid)
                Single.zip(entity, bundle, { feedEntity, id -> Pair(feedEntity, id) })
            }
            .flatMapMaybe {
                val documentFeed = it.first
                val documentId = documentFeed.documentUid!!
                val country = documentFeed.documentCountry!!
                // Unlike saveDocumentRecord there is no ANY fallback: a null type fails the
                // stream.
                val type = documentFeed.documentType!!
                // A new capture bundle is created before the stored document is looked up, and its
                // id is handed to loadUpdatedDocument.
                val docBundleId = documentCapture.createDocument(it.second.bundleId!!, documentId, country, type)

                val document = documentStorage.findDocumentByUid(documentId)
                // When a stored document exists, its cached front, back and thumbnail images and
                // its decrypted fields are dropped so the update is not shown with old data; with
                // no stored document this is skipped.
                document?.run {
                    documentUris.getFrontsideForDocument(this)?.let { uri -> publicPicasso.invalidate(uri) }
                    documentUris.getBacksideForDocument(this)?.let { uri -> publicPicasso.invalidate(uri) }
                    documentUris.getThumbnail(this)?.let { uri -> publicPicasso.invalidate(uri) }
                    documentDecryptedDataProvider.evictFields(document.id)
                }
                loadUpdatedDocument(documentId, docBundleId)
            }
            .doFinally { disposable?.also { it.dispose() } }
            .subscribe({
                analyticsRequestsInteractor.trackFeedShared(feed, SharingResult.Shared)
                // The cache gets the converted document first, then processing starts on it.
                documentCache.replaceDocument(it)
                documentProcessingStarter.start()
            }, AppLogger::logException)
    }

    // Lazily links the stored document to the new capture bundle
    private fun loadUpdatedDocument(documentUid: String, docProgressId: Long): Maybe<Document> {
        // fromCallable completes empty when the call returns null, so the caller's success
        // callback is skipped; a thrown exception becomes an error.
        return Maybe.fromCallable {
            documentStorage.convertToPendingDocument(documentUid, docProgressId)
        }
    }

    private fun resumeDocument(feed: DocumentFeedEntity) {
        var disposable: Disposable? = null
        disposable = dataRepository.getFeedResponse(requireNotNull(feed.requestId), FeedType.DOCUMENT)
            .subscribeOn(AppSchedulers.io())
            .flatMapMaybe { response ->
                val activity = response.activity ?: return@flatMapMaybe null
                feedEntityHandler.observeFeedEntity(activity)
            }
            .map {  feedEntity ->
                feedEntity as DocumentFeedEntity
            }
            .flatMap { feedEntity ->
                appDocumentManager.getVerifiedDocumentById(feedEntity.documentUid!!)
            }
            .doFinally { disposable?.also { it.dispose() } }
            .subscribe({
                analyticsRequestsInteractor.trackFeedShared(feed, SharingResult.Shared)
                // The record is enabled and isUploaded is set to false on the in-memory document
                // before it replaces the cached copy, so the cache holds the new flag.
                documentStorage.enableDocument(it.id)
                it.isUploaded = false
                documentCache.replaceDocument(it)
            }, AppLogger::logException)
    }

    private fun suspendDocument(feed: DocumentFeedEntity) {
        var disposable: Disposable? = null
        disposable = dataRepository.getFeedResponse(requireNotNull(feed.requestId), FeedType.DOCUMENT)
            .subscribeOn(AppSchedulers.io())
            .flatMapMaybe { response ->
                val activity = response.activity ?: return@flatMapMaybe null
                feedEntityHandler.observeFeedEntity(activity)
            }
            .map {  feedEntity ->
                feedEntity as DocumentFeedEntity
            }
            .flatMap { feedEntity ->
                appDocumentManager.getVerifiedDocumentById(feedEntity.documentUid!!)
            }.doFinally { disposable?.also { it.dispose() } }
            .subscribe({
                analyticsRequestsInteractor.trackFeedShared(feed, SharingResult.Shared)
                // Mirrors resume: the record is disabled and isUploaded is set to true before the
                // cached copy is replaced.
                documentStorage.disableDocument(it.id)
                it.isUploaded = true
                documentCache.replaceDocument(it)
            }, AppLogger::logException)
    }
}
