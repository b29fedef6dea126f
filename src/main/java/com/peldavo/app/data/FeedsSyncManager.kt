/*
 * Pushes locally queued feed changes, read marks and deletions stored as feed update rows, to the
 * account API. Each row is removed once the server accepts it. Sync requests go into a subject,
 * are throttled, and run on a single-thread executor, so pass bodies run one at a time. A
 * connectivity receiver registered at construction requests a sync whenever the network is
 * connected. On success the local feed table and the update row change in one transaction, and
 * then the backup callback fires.
 */
package com.peldavo.app.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import app.api.AccountApi
import app.di2.CallbackHolder
import com.galroro.sdk.entity.date.DateTimeUtils
import com.galroro.sdk.http.errors.KnownApiException
import com.j256.ormlite.misc.TransactionManager
import com.peldavo.app.data.db.dbo.FeedUpdatesDbo
import com.peldavo.core.db.AppDbHelper
import javax.inject.Provider
import app.core.support.AppLogger
import app.cache.encrypted.NetworkChecker
import schedulers.AppSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class FeedsSyncManager(
    context: Context,
    private val lazyDbHelper: Provider<AppDbHelper>,
    private val privateApiInterface: AccountApi,
    private val backupNotifier: CallbackHolder,
    private val networkChecker: NetworkChecker
) {
    /**
     * A single thread keeps database reads for separate passes from interleaving.
     */
    private val executor = Executors.newFixedThreadPool(1)
    private val queue = PublishSubject.create<Event>()
    /**
     * throttleLast emits the latest request in each five-second window. For example, requests at 0
     * s, 1 s and 3 s yield one pass at about 5 s.
     */
    private val subscription = queue.throttleLast(5, TimeUnit.SECONDS)
        .observeOn(AppSchedulers.fromExecutor(executor))
        .subscribe({
            // A failed read is only logged, so the stream stays open for later sync requests.
            val updates = try {
                lazyDbHelper.get().feedUpdatesDao.queryForAll()
            } catch (e: Throwable) {
                AppLogger.logNonFatalException(e)
                return@subscribe
            }
            // Stops processing the pending updates as soon as the network is gone
            updates.forEach { dbo ->
                if (networkChecker.isConnected) {
                    try {
                        when (dbo.event) {
                            FeedUpdatesDbo.Event.WAS_READ -> handleWasRead(dbo)
                            FeedUpdatesDbo.Event.DELETED -> handleDeleted(dbo)
                            null -> TODO("feeds update event ${dbo.event} is not implemented")
                            else -> {}
                        }
                    } catch (e: Throwable) {
                        AppLogger.logNonFatalException(e)
                    }
                } else {
                    return@subscribe
                }
            }
        }, AppLogger::logNonFatalException)
    /**
     * Fires on connectivity changes but only requests a sync when connected. The throttle merges
     * bursts of broadcasts.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (networkChecker.isConnected) {
                requestSync()
            }
        }
    }

    /**
     * Rows without a feed id are skipped and stay queued.
     */
    private fun handleDeleted(dbo: FeedUpdatesDbo) {
        dbo.feedId?.let { feedId ->
            privateApiInterface.deleteActivity(feedId).subscribe({
                val dbHelper = lazyDbHelper.get()
                // Both deletes commit together, so the feed never disappears while its pending
                // update remains, and the reverse cannot happen either.
                TransactionManager.callInTransaction(dbHelper.connectionSource) {
                    dbHelper.run {
                        feedUpdatesDao.deleteById(dbo.id)
                        feedDao.deleteById(feedId)
                    }
                }
                backupNotifier.notifyCallback()
            }, { throwable ->
                if (throwable is KnownApiException && (throwable.httpCode == 400 || throwable.httpCode == 404)) {
                    lazyDbHelper.get().feedUpdatesDao.deleteById(dbo.id)
                } else {
                    AppLogger.logNonFatalException(throwable)
                }
            })
        }
    }

    private fun handleWasRead(dbo: FeedUpdatesDbo) {
        // A null creation date or feed id throws here, before any call is made. The pass loop's
        // catch logs it.
        val serverDate = DateTimeUtils.formatServerDate(dbo.created!!)
        privateApiInterface.markActivityRead(
            checkNotNull(dbo.feedId),
            serverDate
        ).subscribe({
            val dbHelper = lazyDbHelper.get()
            TransactionManager.callInTransaction(dbHelper.connectionSource) {
                dbHelper.run {
                    feedDao.setWasRead(dbo.feedId)
                    feedUpdatesDao.deleteById(dbo.id)
                }
            }
            backupNotifier.notifyCallback()
        }, { throwable ->
            if (throwable is KnownApiException && throwable.httpCode == 404) {
                lazyDbHelper.get().feedUpdatesDao.deleteById(dbo.id)
            } else {
                AppLogger.logNonFatalException(throwable)
            }
        })
    }

    /**
     * Safe to call often, because the throttle turns repeated calls into at most one pass per
     * window.
     */
    fun requestSync() {
        queue.onNext(Event.UPDATE)
    }

    init {
        context.registerReceiver(connectivityReceiver, IntentFilter(CONNECTIVITY_ACTION))
    }

    enum class Event {
        UPDATE
    }
}
