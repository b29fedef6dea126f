/*
 * Stores feed entities in the local database and merges them with recorded feed events. Every
 * database access fetches AppDbHelper from the provider anew. feedUpdatesDao keeps WAS_READ and
 * DELETED events by token, and filterNewFeeds reads them to drop deleted feeds and mark read ones.
 * The Rx methods wrap blocking helpers and subscribe on the io scheduler, while saveFeed and
 * saveFeeds run on the caller's thread. getFeeds passes stored feeds through that same event
 * merge.
 */
package com.peldavo.app.data

import com.peldavo.app.data.db.DboAppConverters
import com.peldavo.app.data.db.dao.FeedDao
import com.peldavo.app.data.db.dbo.FeedUpdatesDbo
import com.peldavo.app.data.model.feed.DirectionalFeed
import com.peldavo.app.data.model.feed.FeedStatus
import com.peldavo.core.db.AppDbHelper

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers

import java.util.Date

import app.feed2.FeedEntity

class FeedRepository(
    val lazyDbHelper: javax.inject.Provider<AppDbHelper>,
    val dboAppConverters: DboAppConverters) {

    companion object {

        /**
         * Loads every feed the DAO does not list as deleted and converts the rows to entities.
         */
        private fun queryAllFeeds(repository: FeedRepository): List<FeedEntity> {
            val dbos = repository.lazyDbHelper.get()
                .feedDao
                .queryForAllNotDeleted()
            return repository.dboAppConverters.feedsDboConverter.convertFromDbo(dbos)
        }

        private fun wrapMergedFeeds(repository: FeedRepository, feedsEntities: List<FeedEntity>): SingleSource<List<FeedEntity>> {
            return repository.takeMergedFeeds(feedsEntities)
        }
        /**
         * singleElement emits the element when the list holds exactly one. It completes empty when
         * the list has none and signals an error when it has more.
         */
        private fun firstMerged(feeds: List<FeedEntity>): MaybeSource<FeedEntity> {
            return Observable.fromIterable(feeds)
                .singleElement()
        }
        /**
         * Drops feeds whose token is recorded as deleted and marks read the feeds recorded as
         * read, mutating those entities in place. Example: for A, B, C with deleted {B} and read
         * {C}, the result is [A, C] with C.wasRead set.
         */
        private fun filterNewFeeds(repository: FeedRepository, feeds: List<FeedEntity>): List<FeedEntity> {
            val dbHelper = repository.lazyDbHelper.get()
            val deletedIds = dbHelper
                .feedUpdatesDao
                .getAllDeletedIds()
            val wasReadIds = dbHelper
                .feedUpdatesDao
                .getAllWasReadIds()
            val unDeletedFeeds = feeds
                .filterNot { deletedIds.contains(it.feed.token) }

            unDeletedFeeds
                .filter { !it.wasRead && wasReadIds.contains(it.feed.token) }
                .forEach { it.wasRead = true }

            return unDeletedFeeds
        }
        /**
         * Both writes are guarded, so repeated calls neither rewrite the flag nor add a second
         * WAS_READ event. The event still marks the token read in filterNewFeeds if the row is
         * later rewritten unread.
         */
        private fun markFeedReadBlocking(repository: FeedRepository, token: String, requestedOn: Date) {
            val dbHelper = repository.lazyDbHelper.get()
            if (!dbHelper.feedDao.isWasRead(token)) {
                dbHelper.feedDao.setWasRead(token)
            }
            if (!dbHelper.feedUpdatesDao.contains(token, FeedUpdatesDbo.Event.WAS_READ)) {
                dbHelper.feedUpdatesDao.create(
                    FeedUpdatesDbo(
                        token,
                        requestedOn,
                        FeedUpdatesDbo.Event.WAS_READ
                    )
                )
            }
        }

        /**
         * Deletes the row, then records one DELETED event per token. filterNewFeeds then drops
         * that token from any list passed to it later.
         */
        private fun deleteFeedBlocking(repository: FeedRepository, tokenId: String) {
            val dbHelper = repository.lazyDbHelper.get()
            dbHelper.feedDao.deleteById(tokenId)
            if (!dbHelper.feedUpdatesDao.contains(
                    tokenId,
                    FeedUpdatesDbo.Event.DELETED
                )
            ) {
                dbHelper.feedUpdatesDao
                    .create(
                        FeedUpdatesDbo(
                            tokenId,
                            FeedUpdatesDbo.Event.DELETED
                        )
                    )
            }
        }
    }

    /**
     * The read runs on io, and observeOn keeps the merge step on io as well. The result holds the
     * stored, not-deleted feeds, minus recorded deletions, with recorded reads applied.
     */
    fun getFeeds(): Single<List<FeedEntity>> {
        return Single.fromCallable { queryAllFeeds(this) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { feeds -> wrapMergedFeeds(this, feeds) }
    }

    fun markFeedRead(feedId: String, created: Date): Completable {
       return Completable.fromAction { markFeedReadBlocking(this, feedId, created) }
            .subscribeOn(Schedulers.io())
    }

    fun takeMergedFeeds(feeds: List<FeedEntity>): Single<List<FeedEntity>> {
        return Single.fromCallable { filterNewFeeds(this, feeds) }
            .subscribeOn(Schedulers.io())
    }
    /**
     * Wraps one feed in a list, so the Maybe is empty when the feed's token is recorded as
     * deleted.
     */
    fun takeMergedFeed(feed: FeedEntity): Maybe<FeedEntity> {
        return takeMergedFeeds(listOf(feed))
            .flatMapMaybe { firstMerged(it) }
    }
    /**
     * Maps the DAO's created and updated flags to RowStatus. When neither flag is set, the result
     * is UNKNOWN.
     */
    fun saveFeed(feed: FeedEntity): FeedDao.RowStatus {

        val feedstatus = lazyDbHelper.get().feedDao.createOrUpdate(dboAppConverters.feedsDboConverter.convertToDbo(feed))

        if (feedstatus.isCreated)
            return FeedDao.RowStatus.CREATED
        else if (feedstatus.isUpdated)
            return FeedDao.RowStatus.UPDATED
        else return FeedDao.RowStatus.UNKNOWN
    }

    /**
     * Directional feeds with status DELETED are removed by token and reported as DELETED. Unlike
     * deleteFeed, no DELETED event is recorded for them. The rest are converted and written in one
     * batch. Example: for [A, B] with B directional and deleted, B's row is deleted and only A is
     * written. The map is {A: A's status, B: DELETED}.
     */
    fun saveFeeds(feeds: List<FeedEntity>): Map<FeedEntity, FeedDao.RowStatus> {
        val removedFeeds = mutableListOf<FeedEntity>()
        val filteredFeeds = feeds.filter {
            if (it is DirectionalFeed && it.status == FeedStatus.DELETED) {
                lazyDbHelper.get().feedDao.deleteById(it.token)
                removedFeeds.add(it)
                false
            } else true
        }

        val feedDbos = dboAppConverters.feedsDboConverter.convertToDbo(filteredFeeds)
        val res = lazyDbHelper.get().feedDao.createOrUpdate(feedDbos)

        // Pairs each feed with the dbo at the same index, which needs the converter to return one
        // dbo per feed in input order. A dbo missing from the DAO's result map becomes UNKNOWN.
        return filteredFeeds
            .mapIndexed { index, feed -> Pair(feed, feedDbos[index]) }
            .map { pair -> Pair(pair.first, res[pair.second] ?: FeedDao.RowStatus.UNKNOWN) }
            .associate { it }
            .toMutableMap()
            .apply {
                putAll(removedFeeds
                    .map { Pair(it, FeedDao.RowStatus.DELETED)  }
                    .associate { it })
            }
    }

    fun deleteFeed(feedId: String): Completable {
        return Completable.fromAction { deleteFeedBlocking(this, feedId) }
            .subscribeOn(Schedulers.io())
    }
}
