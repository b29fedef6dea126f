/*
 * Keeps an in-memory set of feed entities and keeps it in step with the local feed repository, the
 * server and subscribers. The set is filled once by loadCachedFeeds, and every later cache access
 * blocks until that load has happened. A feed from the server or from the app goes through
 * resolveEntityForFeed, which refreshes the cached entity or creates and caches a new one. It then
 * passes through the repository's merge and a save, and a CREATED save status triggers analytics
 * and the pending-entity stream. Changes go out on eventSubject as UPDATED, DELETED or FULL_LIST
 * with the affected entities, and the incremental sync date is kept in preferences.
 */
package com.peldavo.app.domain.interactors

import gh.RxBus
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.FeedRepository
import com.peldavo.app.data.FeedsSyncManager
import com.peldavo.app.data.db.dao.FeedDao
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.SharingData
import com.peldavo.app.data.model.UpdatedFeedListData
import com.peldavo.app.data.model.UserChannelHelper
import com.peldavo.app.data.model.bus.BusChannelAdded
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.FeedType
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics
import com.peldavo.core.common.model.AcceptRequestDocumentData
import app.device.completableTransformer
import app.device.singleTransformer
import app.feed2.B2cFeed
import app.feed2.DirectionalFeedWrapper
import app.feed2.DocumentFeedEntity
import app.feed2.FeedEntity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.CountDownLatch
import javax.inject.Provider
import app.di.presenters.FeedDocumentHandler
import app.core.support.AppLogger
import app.core.support.PreferencesStore

/**
 * Coordinates feed entities: creation, caching, merging with persisted state,
 * syncing from the backend, and broadcasting changes to subscribers.
 */
class FeedEntityHandler(
    private val busManager: RxBus,
    private val dataCacheManager: FeedRepository,
    private val dataRepository: Provider<DataRepository>,
    private val feedsSyncManager: Provider<FeedsSyncManager>,
    private val analyticsRequestsInteractor: DirectionalFeedAnalytics,
    private val preferences: PreferencesStore,
    private val userChannelHelper: UserChannelHelper
) {

    /**
     * Kinds of change sent with an entity list through observeEvents; FULL_LIST carries the whole
     * cache content after it has been replaced.
     */
    enum class Event {
        UPDATED,
        DELETED,
        FULL_LIST
    }

    private val entityCache = EntityCache()
    private val eventSubject = PublishSubject.create<Pair<Event, List<FeedEntity>>>()
    private var entitySubject: PublishSubject<FeedEntity> = PublishSubject.create<FeedEntity>()

    /**
     * Lazy, so the listener, which reaches back into this handler's subjects, is built only when
     * the first document entity is handled.
     */
    private val entityStore: FeedDocumentHandler by lazy { FeedDocumentHandler(EntityListener()) }

    /**
     * Both delete outcomes update the entity's accepting state, broadcast it as UPDATED and then
     * run it through observeFeedEntity again.
     */
    private inner class EntityListener : FeedDocumentHandler.DocumentListener {
        override fun onDocumentDeleted(entity: DocumentFeedEntity) {
            entity.finishAccepting()
            notifyEntityChanged(entity)
        }

        override fun onDeleteError(entity: DocumentFeedEntity, error: Throwable) {
            entity.onAcceptFailed(error)
            notifyEntityChanged(entity)
        }

        override fun onDeleteRequested() {
        }

        override fun onDeleteStarted() {
        }

        private fun notifyEntityChanged(feed: DocumentFeedEntity) {
            eventSubject.onNext(Event.UPDATED to listOf(feed as FeedEntity))
            // Fire-and-forget: the feed is merged and saved again, and errors are only logged.
            observeFeedEntity(feed.feed).subscribe({}, { logError(it) })
        }
    }

    /** In-memory set of feed entities; every access except the initial load waits until that load has happened. */
    private class EntityCache {
        /**
         * A HashSet, so FeedEntity equality decides duplicates; all reads and changes after the
         * load hold its monitor.
         */
        private val entities = HashSet<FeedEntity>()
        /**
         * Count 1, released by the first loadEntities; until then every method except loadEntities
         * and isLoaded blocks its caller.
         */
        private val loadedLatch = CountDownLatch(1)

        val isLoaded: Boolean get() = loadedLatch.count == 0L

        fun getEntities(): List<FeedEntity> {
            // Waits without timeout, so if the load never happens (for example after
            // loadCachedFeeds failed) the calling thread stays blocked.
            loadedLatch.await()
            return synchronized(entities) { entities.toList() }
        }

        fun loadEntities(data: List<FeedEntity>) {
            entities.addAll(data)
            loadedLatch.countDown()
        }

        fun addEntities(data: List<FeedEntity>) {
            loadedLatch.await()
            synchronized(entities) { entities.addAll(data) }
        }

        fun addEntity(entity: FeedEntity) {
            loadedLatch.await()
            synchronized(entities) { entities.add(entity) }
        }

        fun removeEntity(entity: FeedEntity): Boolean {
            loadedLatch.await()
            // The result tells removeEntity whether a DELETED event is due.
            synchronized(entities) { return entities.remove(entity) }
        }

        fun findEntityById(id: String?): FeedEntity? {
            loadedLatch.await()
            if (id == null) return null
            // null when no entity or more than one entity has this id
            return synchronized(entities) { entities.singleOrNull { it.id == id } }
        }

        fun replaceEntities(data: List<FeedEntity>) {
            loadedLatch.await()
            synchronized(entities) {
                entities.clear()
                entities.addAll(data)
            }
        }
    }

    /**
     * Blocks until the cache is loaded and returns a copy, so later cache changes do not show in
     * it.
     */
    val entities: List<FeedEntity>
        get() = entityCache.getEntities()

    fun observeEvents(): Observable<Pair<Event, List<FeedEntity>>> = eventSubject

    /**
     * The `!!` throws a NullPointerException when the feed has no id.
     */
    fun findEntityById(feed: Feed): FeedEntity? = entityCache.findEntityById(feed.id!!)

    fun findEntityById(feedId: String): FeedEntity? = entityCache.findEntityById(feedId)

    /**
     * Emits FULL_LIST with the current cache content; replaceEntities puts back the same entities
     * it just read.
     */
    fun loadAllEntities(): Single<List<FeedEntity>> =
        Single.fromCallable { getCachedEntities() }
            .doOnSuccess { setAllEntities(it) }

    fun getDocumentEntityOf(feed: Feed): Single<DocumentFeedEntity> =
        resolveEntityForFeed(feed).map { it as DocumentFeedEntity }

    fun getObservedEntities(): Observable<FeedEntity> = entitySubject

    // The same calls under the names some screens use.
    fun getDocumentEntity(feed: Feed): Single<DocumentFeedEntity> = getDocumentEntityOf(feed)

    fun observeEntityUpdates(): Observable<FeedEntity> = getObservedEntities()

    fun delete(feedEntity: FeedEntity): Completable = deleteEntity(feedEntity)

    /** The cached entity of the feed, or a new one built from it (runs at once, no scheduler). */
    fun getOrCreateEntity(feed: Feed): FeedEntity? = resolveEntityForFeed(feed).blockingGet()

    /** Marks the entity read (createEntity stores the read mark). */
    fun markSeen(feedEntity: FeedEntity): Completable = createEntity(feedEntity)

    /**
     * Incremental sync. The first run sends Date(0), so everything since the epoch is requested.
     * The server's request date is stored only after merging and persisting succeed.
     */
    fun refreshFeeds(): Single<List<FeedEntity>> =
        dataRepository.get().getUpdatedFeeds(getLastUpdateDate())
            .flatMap { data ->
                mergeFeedList(extractFeeds(data)).doOnSuccess { saveLastUpdate(data.requestDate) }
            }
            .doOnSuccess { onFeedsLoaded(it) }

    /**
     * The work runs on io in getFeedEntityFromServer; only the result is delivered on the main
     * thread.
     */
    fun getEntityOnMainThread(feedId: String): Maybe<FeedEntity> =
        getFeedEntityFromServer(feedId).observeOn(AndroidSchedulers.mainThread())

    /**
     * If the repository merge yields nothing, the Maybe completes empty, and neither the UPDATED
     * event nor entity handling happens.
     */
    fun getFeedEntityFromServer(feedId: String): Maybe<FeedEntity> =
        dataRepository.get().getFeedById(feedId)
            .flatMapMaybe { mergeFeedEntity(it) }
            .doOnSuccess {
                // Unlike onEntityReceived, this emits without adding to the cache here;
                // resolveEntityForFeed has already cached the entity.
                emitUpdated(it)
                handleEntityAdded(it)
            }
            .subscribeOn(Schedulers.io())

    /**
     * dismissFeed must complete before the feed is fetched again; an empty merge makes toSingle
     * fail with NoSuchElementException.
     */
    fun getEntityByRequest(requestId: String, feedId: String): Single<FeedEntity> =
        getEntityById(dataRepository.get().dismissFeed(requestId), feedId)

    fun fetchEntityByToken(token: String, feedType: FeedType): Maybe<FeedEntity> =
        dataRepository.get().getFeed(token, feedType)
            .subscribeOn(Schedulers.io())
            .flatMapMaybe { mergeFeedEntityFromRepo(it) }
            .doOnSuccess { onEntityFetched(it) }

    /**
     * Uses the given feed as is, with no server call, and then emits it as UPDATED and handles it
     * like a newly received entity.
     */
    fun observeFeedEntity(feed: Feed): Maybe<FeedEntity> =
        Single.just(feed)
            .flatMapMaybe { mergeFeedEntity(it) }
            .observeOn(Schedulers.io())
            .doOnSuccess { onEntityReceived(it) }

    fun shareEntity(
        entity: B2cFeed,
        sharingData: List<SharingData>,
        acceptDocumentData: List<AcceptRequestDocumentData>?
    ): Single<FeedEntity> =
        getEntityById(dataRepository.get().shareDocuments(entity, sharingData, acceptDocumentData), entity.id!!)

    fun answerInquiry(
        requestId: String,
        feedId: String,
        requirementType: InquiryRequirement.InquiryRequirementType,
        condition: InquiryCondition
    ): Single<FeedEntity> =
        getEntityById(dataRepository.get().submitInquiry(requestId, requirementType, condition), feedId)

    /**
     * The id must not be null; the cache removal and the sync request happen only after the
     * repository delete completes.
     */
    fun deleteEntity(feedEntity: FeedEntity): Completable =
        dataCacheManager.deleteFeed(feedEntity.id!!)
            .doOnComplete { removeEntityAndNotify(feedEntity) }
            .compose(completableTransformer())

    /**
     * A null from the cache makes the Maybe empty, and a new entity is then created. For example,
     * a cached id "a" gets updateFrom(feed), while an unknown id gets FeedEntity.create(feed)
     * added to the cache. If two cached entities share the id, the lookup also returns null, so a
     * further entity is created.
     */
    private fun resolveEntityForFeed(feed: Feed): Single<FeedEntity> =
        Maybe.fromCallable<FeedEntity> { getEntityFromCache(feed) }
            .map { bindFeed(feed, it) }
            .switchIfEmpty(Single.create<FeedEntity> { createEntityForFeed(feed, it) })

    private fun mergeFeedEntity(feed: Feed): MaybeSource<FeedEntity> =
        getMergedEntityInternal(feed)

    private fun mergeFeedEntityFromRepo(feed: Feed): MaybeSource<FeedEntity> =
        getMergedEntityInternal(feed)

    /**
     * Resolve, then the repository merge (which may be empty), then a save whose CREATED status
     * dispatches the entity. The switchIfEmpty branch only completes, so an empty merge stays
     * empty.
     */
    private fun getMergedEntityInternal(feed: Feed): Maybe<FeedEntity> =
        resolveEntityForFeed(feed)
            .observeOn(Schedulers.io())
            .flatMapMaybe { entity ->
                takeMergedEntity(entity)
            }
            .flatMap { wrapEntity(it) }
            .switchIfEmpty(Maybe.create<FeedEntity> { completeEmitter(it) })
            .doOnSuccess { notifyIfCreated(it) }

    private fun getEntityFromCache(feed: Feed): FeedEntity? =
        entityCache.findEntityById(feed.id)

    /**
     * The save callback lets the entity persist itself later. It is cached before being emitted,
     * so later lookups by id find it.
     */
    private fun createEntityForFeed(feed: Feed, emitter: SingleEmitter<FeedEntity>) {
        val entity = FeedEntity.create(feed)
        entity.setSaveCallback { dataCacheManager.saveFeed(entity) }
        entityCache.addEntity(entity)
        emitter.onSuccess(entity)
    }

    private fun bindFeed(feed: Feed, entity: FeedEntity): FeedEntity {
        entity.updateFrom(feed)
        return entity
    }

    /**
     * Each feed is resolved against the cache, the list is merged by the repository on io, and the
     * result is saved as a batch.
     */
    private fun mergeAndSaveFeeds(feeds: List<Feed>): Single<List<FeedEntity>> =
        loadEntitiesForFeeds(feeds)
            .observeOn(Schedulers.io())
            .flatMap { persistFeeds(it) }
            .doOnSuccess { notifyCreatedEntities(it) }

    private fun persistFeeds(entities: List<FeedEntity>): Single<List<FeedEntity>> =
        dataCacheManager.takeMergedFeeds(entities)

    private fun notifyCreatedEntities(entities: List<FeedEntity>) {
        // saveFeeds returns a map of entity to row status; only rows that were newly created are
        // dispatched, and updated rows are not.
        return dataCacheManager.saveFeeds(entities).forEach {
            if (it.value == FeedDao.RowStatus.CREATED) {
                dispatchEntity(it.key)
            }
        }
    }

    private fun loadEntitiesForFeeds(feeds: List<Feed>): Single<List<FeedEntity>> =
        Observable.fromIterable(feeds)
            .flatMapSingle { loadEntityForFeed(it) }
            .toList()

    private fun loadEntityForFeed(feed: Feed): Single<FeedEntity> =
        resolveEntityForFeed(feed)

    /**
     * Completes at once if the cache is already loaded. On failure the error is logged and passed
     * on, and the cache stays unloaded, so cache accesses keep blocking.
     */
    fun loadCachedFeeds(): Completable =
        if (entityCache.isLoaded) {
            Completable.complete()
        } else {
            dataCacheManager.getFeeds()
                .doOnSuccess { registerEntityCallbacks(it) }
                .subscribeOn(Schedulers.io())
                .doOnError { logError(it) }
                .ignoreElement()
        }

    /**
     * Save callbacks are set before the latch is released, so any entity other code can reach from
     * the cache can persist itself.
     */
    private fun registerEntityCallbacks(feedsFromDb: List<FeedEntity>) {
        feedsFromDb.forEach { entity ->
            entity.setSaveCallback { dataCacheManager.saveFeed(entity) }
        }
        entityCache.loadEntities(feedsFromDb)
    }

    /**
     * The action must complete first; then the feed is fetched from the server, merged and
     * broadcast.
     */
    private fun getEntityById(action: Completable, id: String): Single<FeedEntity> =
        action.andThen(getFeedEntityFromServer(id).toSingle().compose(singleTransformer()))

    fun createEntity(feedEntity: FeedEntity): Completable {
        // These checks throw at call time, before any Completable is returned, so they reach the
        // caller as exceptions rather than as stream errors.
        val id = feedEntity.id ?: throw Exception("id is null")
        val created = feedEntity.created ?: throw Exception("created is null")
        // The read mark is stored in the repository under the id and creation date.
        return dataCacheManager.markFeedRead(id, created)
            .doOnComplete {
                // The flag is set only after the repository confirms, and then a sync is requested
                // and an UPDATED event is sent.
                feedEntity.wasRead = true
                feedsSyncManager.get().requestSync()

                emitUpdated(feedEntity)
            }.compose(completableTransformer())
    }

    private fun removeEntityAndNotify(feedEntity: FeedEntity) {
        // The sync is requested even when the entity was not in the cache.
        feedsSyncManager.get().requestSync()

        removeEntity(feedEntity)
    }

    private fun removeEntity(feedEntity: FeedEntity) {
        // DELETED is sent only if the entity was actually in the cache.
        if (entityCache.removeEntity(feedEntity)) {
            eventSubject.onNext(Event.DELETED to listOf(feedEntity))
        }
    }

    /**
     * Document entities go to the document handler. A pending DirectionalFeedWrapper with a
     * contact channel has that channel registered, and the bus event is posted only when
     * registerChannel reports true.
     */
    private fun handleEntityAdded(entity: FeedEntity) {
        if (entity is DocumentFeedEntity) {
            entityStore.handleDocumentFeed(entity)
        }
        (entity as? DirectionalFeedWrapper)
            ?.takeIf { it.isPending }
            ?.contactChannel
            ?.let { channelData ->
                if (userChannelHelper.registerChannel(channelData)) {
                    busManager.post(BusChannelAdded(channelData))
                }
            }
    }

    private fun onEntityReceived(entity: FeedEntity) {
        emitUpdatedList(listOf(entity))
        handleEntityAdded(entity)
    }

    private fun onEntityFetched(entity: FeedEntity) {
        emitUpdatedList(listOf(entity))
        handleEntityAdded(entity)
    }

    private fun takeMergedEntity(entity: FeedEntity): MaybeSource<FeedEntity> =
        dataCacheManager.takeMergedFeed(entity)

    private fun emitUpdated(entity: FeedEntity) {
        eventSubject.onNext(Event.UPDATED to listOf(entity))
    }

    private fun wrapEntity(entity: FeedEntity): Maybe<FeedEntity> = Maybe.just(entity)

    /**
     * Every merged entity is saved here; only a CREATED row status leads to analytics and the
     * pending-entity stream.
     */
    private fun notifyIfCreated(entity: FeedEntity) {
        if (dataCacheManager.saveFeed(entity) == FeedDao.RowStatus.CREATED) {
            dispatchEntity(entity)
        }
    }

    private fun emitFullList(entities: List<FeedEntity>) {
        // The cache is replaced before subscribers get the list, so they see a cache that matches
        // the event.
        entityCache.replaceEntities(entities)
        eventSubject.onNext(Event.FULL_LIST to entities)
    }

    private fun completeEmitter(emitter: MaybeEmitter<FeedEntity>) {
        emitter.onComplete()
    }

    /**
     * Analytics are tracked for every DirectionalFeedWrapper; entitySubject gets only pending
     * B2cFeed entities, and an entity can meet both tests.
     */
    private fun dispatchEntity(it: FeedEntity) {
        if (it is DirectionalFeedWrapper) {
            analyticsRequestsInteractor.trackFeedEntry(it)
        }
        if (it is B2cFeed && it.isPending) {
            entitySubject.onNext(it)
        }
    }

    private fun getCachedEntities(): List<FeedEntity> = entityCache.getEntities()

    private fun setAllEntities(entities: List<FeedEntity>) {
        emitFullList(entities)
    }

    private fun extractFeeds(updatedFeeds: UpdatedFeedListData): List<Feed> {
        return updatedFeeds.feedList
    }

    private fun mergeFeedList(feeds: List<Feed>): Single<List<FeedEntity>> =
        mergeAndSaveFeeds(feeds)

    /**
     * The whole list is cached and sent as one UPDATED event before each entity gets document and
     * channel handling.
     */
    private fun onFeedsLoaded(feedEntities: List<FeedEntity>) {
        emitUpdatedList(feedEntities)
        for (it in feedEntities) {
            handleEntityAdded(it)
        }
    }

    private fun saveLastUpdate(updateDate: Date) {
        // The date is stored as epoch milliseconds; getLastUpdateDate reads it back from the same
        // key.
        preferences.putLong(KEY_LAST_UPDATE_DATE, updateDate.time)
    }

    private fun getLastUpdateDate(): Date = Date(preferences.getLong(KEY_LAST_UPDATE_DATE, 0))

    /**
     * Adding to the HashSet does not replace an entity already present as an equal element.
     */
    private fun emitUpdatedList(entities: List<FeedEntity>) {
        entityCache.addEntities(entities)
        eventSubject.onNext(Event.UPDATED to entities)
    }

    private fun logError(error: Throwable) {
        AppLogger.logException(error)
    }

    companion object {
        /**
         * Preferences key for the last successful sync's request date, in milliseconds.
         */
        private const val KEY_LAST_UPDATE_DATE: String = "feeds.last_update.date"
    }
}
