/*
 * Uploads analytics rows stored in the local database to the analytics API. requestSync and a
 * connectivity broadcast push events into a subject. Throttling lets through at most one event per
 * three-second window, and it runs on a single-thread scheduler only while the network is
 * connected. SyncConsumer reads all row ids, loads and sends rows in chunks of ten by row type,
 * and deletes rows whose send completed. A failed send ends the pass, so unsent rows stay stored
 * for a later sync.
 */
package com.peldavo.core.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.gson.Gson
import com.peldavo.app.data.db.dbo.AnalyticsDbo
import com.peldavo.core.common.analytics.FolioAnalytics
import com.peldavo.core.db.AppDbHelper
import com.peldavo.core.db.dbo.SystemLogsDbo
import com.peldavo.core.di.api.AnalyticsApi
import com.peldavo.core.utils.Logger
import com.peldavo.core.utils.NetworkUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class AnalyticsSyncManager(
    private val context: Context,
    private val dbHelper: AppDbHelper,
    private val analyticsApiInterface: AnalyticsApi,
    private val gson: Gson
) {

    /**
     * SyncConsumer ignores the event value; every event that gets through triggers the same full
     * pass.
     */
    enum class Event {
        UPDATE, CONSUME;
    }

    /**
     * One thread means two sync passes never run at once over the same rows.
     */
    private val scheduler: Scheduler = Schedulers.from(Executors.newFixedThreadPool(1))
    private val eventSubject: PublishSubject<Event> = PublishSubject.create()

    /**
     * throttleLast emits the latest event at the end of each window. For example, requests at 0.5
     * s and 2 s produce one pass at 3 s. The network filter runs after observeOn, on the sync
     * thread. Events filtered out while offline are dropped; the connectivity receiver requests
     * again once connected. An upstream error completes the stream through ErrorToEmpty.
     */
    private val subscription = eventSubject
        .throttleLast(COOL_DOWN_PERIOD_SEC, TimeUnit.SECONDS)
        .observeOn(scheduler)
        .onErrorResumeNext(ErrorToEmpty.INSTANCE)
        .filter { NetworkUtils.isNetworkConnected(context) }
        .subscribe(Consumer<Event> { event ->
            try {
                // A fresh SyncConsumer handles each event. Its exceptions are caught and logged
                // here, so they never reach the subscriber's error path, which would end the
                // subscription.
                SyncConsumer().accept(event)
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }, LogErrorConsumer.INSTANCE)

    /**
     * Can be called in bursts; throttling merges them into one pass.
     */
    fun requestSync() {
        eventSubject.onNext(Event.UPDATE)
    }

    /**
     * Removes all given ids with one IN delete; an empty list issues no delete.
     */
    private fun deleteRows(ids: List<Long>) {
        if (ids.isNotEmpty()) {
            val deleteBuilder = dbHelper.analyticsDao.deleteBuilder()
            deleteBuilder.where().`in`("id", ids)
            deleteBuilder.delete()
        }
    }

    /**
     * Each row stores its event as JSON. The row type decides the bean class it is parsed into and
     * the API call that receives it.
     */
    private fun sendActionEvent(dbo: AnalyticsDbo): Completable {
        val event = gson.fromJson(dbo.json, FolioAnalytics.ActionEventBean::class.java)
                as FolioAnalytics.ActionEventBean
        return analyticsApiInterface.sendEvent(event)
    }

    private fun sendPropertiesEvent(dbo: AnalyticsDbo): Completable {
        val event = gson.fromJson(dbo.json, FolioAnalytics.PropertiesEventBean::class.java)
                as FolioAnalytics.PropertiesEventBean
        return analyticsApiInterface.sendUserParams(event)
    }

    private fun sendSystemEvent(dbo: AnalyticsDbo): Completable {
        val event = gson.fromJson(dbo.json, FolioAnalytics.SystemEventBean::class.java)
                as FolioAnalytics.SystemEventBean
        // Merges stored system logs into the exception event. Logs dated from three days before
        // now up to the row's own date are included, capped at 500 rows.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -3)
        val query = dbHelper.systemLogsDao.queryBuilder()
            .limit(MAX_SYSTEM_LOG_OBJECTS_TO_SEND.toLong())
            .where()
            .ge("date", calendar.time)
            .and()
            .le("date", dbo.date)
            .query()
        // Each log's JSON is parsed as a SystemEventBean, and its beans are appended to the
        // outgoing event.
        val iterator = query.iterator()
        while (iterator.hasNext()) {
            val systemLogs = iterator.next() as SystemLogsDbo
            event.addBeans(
                (gson.fromJson(
                    systemLogs.getJson(),
                    FolioAnalytics.SystemEventBean::class.java
                ) as FolioAnalytics.SystemEventBean).getBeans()
            )
        }
        return analyticsApiInterface.sendEvent(event)
    }

    /**
     * Turns an upstream error into an empty Observable, which completes the stream without an
     * error.
     */
    private class ErrorToEmpty : Function<Throwable, ObservableSource<out Event>> {
        @Throws(Exception::class)
        override fun apply(throwable: Throwable): ObservableSource<out Event> {
            return Observable.empty<Event>()
        }

        companion object {
            val INSTANCE: ErrorToEmpty = ErrorToEmpty()
        }
    }

    private class LogErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            Logger.logException(throwable)
        }

        companion object {
            val INSTANCE: LogErrorConsumer = LogErrorConsumer()
        }
    }

    private inner class SyncConsumer : Consumer<Event> {
        @Throws(Exception::class)
        override fun accept(event: Event) {
            // Only ids are selected first; full rows are loaded one chunk at a time. For example,
            // 25 rows give chunks of 10, 10 and 5.
            val queryBuilder = dbHelper.analyticsDao.queryBuilder()
            queryBuilder.selectColumns("id")
            val rowsIds = queryBuilder.query()
            if (rowsIds.isEmpty()) {
                return
            }
            for (subList in rowsIds.chunked(SEND_ANALYTICS_EVENTS_PER_REQUEST)) {
                val sentIds = ArrayList<Long>()
                val chunkQueryBuilder = dbHelper.analyticsDao.queryBuilder()
                val where = chunkQueryBuilder.where()
                val iterator = subList.iterator()
                val ids = ArrayList<Long?>()
                while (iterator.hasNext()) {
                    val id = iterator.next().id
                    ids.add(id)
                }
                where.`in`("id", ids)
                val query = chunkQueryBuilder.query()
                var failed = false
                // sentIds collects the rows whose send completed. A row with null type prints a
                // stack trace but completes, so it is counted as sent and deleted.
                for (analyticsDbo in query) {
                    (when (analyticsDbo.type) {
                        AnalyticsDbo.EventType.Event -> sendActionEvent(analyticsDbo)
                        AnalyticsDbo.EventType.Properties -> sendPropertiesEvent(analyticsDbo)
                        AnalyticsDbo.EventType.Exception -> sendSystemEvent(analyticsDbo)
                        null -> {
                            Exception("analytics type '" + analyticsDbo.type + "' is not implemented")
                                .printStackTrace()
                            Completable.complete()
                        }
                    }).subscribe(object : Action {
                        @Throws(Exception::class)
                        override fun run() {
                            // Relies on every loaded row having a non-null id.
                            sentIds.add(analyticsDbo.id!!)
                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(e: Throwable) {
                            Logger.recordThrowable(e, false)
                            failed = true
                        }
                    })
                    // Stop at the first failed send; rows sent so far are still removed
                    if (failed) {
                        deleteRows(sentIds)
                        return
                    }
                }
                // Deleting per chunk means rows from completed chunks are removed even if a later
                // chunk fails.
                deleteRows(sentIds)
            }
        }
    }

    companion object {
        /**
         * Throttle window for sync requests, in seconds.
         */
        const val COOL_DOWN_PERIOD_SEC: Long = 3
        /**
         * Maximum number of system log rows merged into one exception event.
         */
        private const val MAX_SYSTEM_LOG_OBJECTS_TO_SEND: Int = 500
        /**
         * Number of rows loaded and sent per chunk.
         */
        const val SEND_ANALYTICS_EVENTS_PER_REQUEST: Int = 10
    }

    /**
     * Requests a sync on each connectivity change that leaves the device connected.
     */
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (NetworkUtils.isNetworkConnected(context)) {
                requestSync()
            }
        }
    }

    /**
     * Property initializers and init run in declaration order, so connectivityReceiver is already
     * set when it is registered here.
     */
    init {
        context.registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }
}
