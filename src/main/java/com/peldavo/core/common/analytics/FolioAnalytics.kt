/*
 * Turns tracker calls into JSON event beans and stores them in two local tables, analytics rows
 * and system log rows. Each public track method builds a bean with the resolved user id and the
 * cached device id. It copies the call's parameters in as name/value pairs, then passes the bean
 * to one or both store methods. Both store methods insert on the single-thread scheduler created
 * in init and deliver the result on the main thread. Only a successful analytics insert asks the
 * sync manager to start syncing. User and device ids live in fields and are mirrored in
 * preferences, so they survive a process restart.
 */
package com.peldavo.core.common.analytics

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle

import androidx.annotation.Keep

import app.core.util.format.DateFormatter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.peldavo.app.data.db.dbo.AnalyticsDbo
import com.peldavo.core.data.AnalyticsSyncManager
import com.peldavo.core.db.AppDbHelper
import com.peldavo.core.db.dbo.SystemLogsDbo
import com.peldavo.core.utils.AppPreferences
import com.peldavo.core.utils.Logger

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import provider.PreferencesProvider

import java.util.ArrayList
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

class FolioAnalytics(application: Application,
                     private val dbHelperProvider: PreferencesProvider<AppDbHelper>,
                     private val preferencesProvider: PreferencesProvider<AppPreferences>,
                     private val syncManagerProvider: PreferencesProvider<AnalyticsSyncManager>,
                     private val sharedPrefsProvider: PreferencesProvider<SharedPreferences>) : AnalyticsTracker {
    /**
     * Backed by one thread, so the database inserts from both store methods run one after another
     * in the order they are scheduled.
     */
    private val scheduler: Scheduler

    // Generated once and kept in the default shared preferences
    private fun getDefaultUserId(): String {
        // On the first call nothing is stored, so a random UUID is generated and saved with
        // apply(). Every later call returns that same value.
        var id = sharedPrefsProvider.get().getString(PREF_ANALYTICS_USER_ID_DEFAULT, null)
        if (id == null) {
            id = UUID.randomUUID().toString()
            sharedPrefsProvider.get().edit().putString(PREF_ANALYTICS_USER_ID_DEFAULT, id).apply()
        }
        return id
    }

    private fun resolveUserId(): String {
        // Tries the in-memory id first, then the id stored under PREF_ANALYTICS_USER_ID, then the
        // default id. The default is computed as an argument on every call, so the first call
        // creates and saves a UUID even when a stored id exists.
        return userId ?: preferencesProvider.get().getString(PREF_ANALYTICS_USER_ID, getDefaultUserId())!!
    }

    private fun createActionEventBean(eventName: String): ActionEventBean {
        return ActionEventBean(resolveUserId(), deviceId, eventName)
    }

    private fun createPropertiesEventBean(): PropertiesEventBean {
        return PropertiesEventBean(resolveUserId(), deviceId)
    }

    /**
     * Stays null until setUserId or clearUserId runs. While it is null, every bean reads the id
     * from preferences again.
     */
    private var userId: String? = null
    /**
     * Lets the deviceId getter read preferences only once; serverDeviceId then serves as the
     * cache.
     */
    private var deviceIdLoaded = false
    private var serverDeviceId: String? = null

    override fun clearUserId() {
        // The stored user id is replaced by the default id, so the default also applies after the
        // process restarts.
        userId = getDefaultUserId()
        preferencesProvider.get().putString(PREF_ANALYTICS_USER_ID, userId!!)
        Logger.logVerbose(TAG, "clearUserId")
    }

    override fun setUserId(userId: String) {
        preferencesProvider.get().putString(PREF_ANALYTICS_USER_ID, userId)
        this.userId = userId
        Logger.logVerbose(TAG, "userId: $userId")
    }

    override fun setServerDeviceId(id: String?) {
        // A null id is ignored, so the previously stored device id stays in use.
        id?.let {
            preferencesProvider.get().putString(PREF_ANALYTICS_DEVICE_ID, id)
            serverDeviceId = id
            Logger.logVerbose(TAG, "serverDeviceId: $id")
        }
    }

    override fun trackScreen(activity: Activity) {
        super.trackScreen(activity)
    }

    override fun trackProperties(properties: Map<String, String>) {
        Logger.logVerbose(TAG, "properties: $properties")
        val bean: PropertiesEventBean = createPropertiesEventBean()
        // Each map entry becomes one Bean, in the map's iteration order, and the same bean is
        // written to both tables.
        for ((key, value) in properties) {
            bean.addBean(key, value)
        }
        storeAnalyticsEvent(AnalyticsDbo.EventType.Properties, bean)
        storeSystemLog(SystemLogsDbo.EventType.Message, bean)
    }

    override fun trackEvent(event: AnalyticsEvent, key: String?, additionalParameters: Bundle?) {
        // A non-null key replaces the event's own name, so one event type can be recorded under
        // several names.
        val eventName: String = key ?: event.eventName
        val bean: ActionEventBean = createActionEventBean(eventName)
        additionalParameters?.let {
            for (beanKey in it.keySet()) {
                // String concatenation turns any bundle value into text; a null value becomes the
                // string "null".
                val beanValue = "" + additionalParameters.get(beanKey)
                bean.addBean(beanKey, beanValue)
            }
        }
        // Parameters whose names contain "time" are left out of the log line only; the stored bean
        // still holds them.
        Logger.logVerbose(TAG, eventName + " -> " + bean.getBeans().filter { bean: EventBean.Bean -> !bean.name.contains("time") }.map { bean: EventBean.Bean -> bean.name + "=" + bean.value }.toList())
        storeAnalyticsEvent(AnalyticsDbo.EventType.Event, bean)
        storeSystemLog(SystemLogsDbo.EventType.Message, bean)
    }

    override fun trackSystemEvent(event: SystemEvent, data: Bundle?) {
        val bean = SystemEventBean(resolveUserId(), deviceId)
        data?.let {
            it.keySet()?.let {
                for (key in it) {
                    val beanValue = "" + data.get(key)
                    bean.addBean(key, beanValue)
                }
            }
        }
        // For Exception, the system log gets the bean with all data, while the analytics table
        // gets a fresh bean with no parameters, only the ids and a timestamp. SystemMessage writes
        // only the system log, and any other event stores nothing.
        when (event) {
            SystemEvent.Exception -> {
                storeSystemLog(SystemLogsDbo.EventType.Exception, bean)
                storeAnalyticsEvent(AnalyticsDbo.EventType.Exception, SystemEventBean(resolveUserId(), deviceId))
            }
            SystemEvent.SystemMessage -> storeSystemLog(SystemLogsDbo.EventType.Message, bean)
            else -> {
            }
        }
    }

    val deviceId: String?
        get() {
            // The first read caches whatever preferences hold, null included. setServerDeviceId
            // also writes the field, so later reads see a newly set id without reading preferences
            // again.
            if (!deviceIdLoaded) {
                serverDeviceId = preferencesProvider.get().getString(PREF_ANALYTICS_DEVICE_ID, null)
                deviceIdLoaded = true
            }
            return serverDeviceId
        }

    private fun storeAnalyticsEvent(type: AnalyticsDbo.EventType, bean: EventBean) {
        // The callable runs only on subscription, on the single-thread scheduler. dbo.date is
        // therefore the insert time, while the bean's timestamp is its creation time.
        Completable.fromCallable {
            val dbo = AnalyticsDbo()
            dbo.date = Date()
            dbo.type = type
            // jsonObject builds a new JsonObject on every read, and the concatenation stores its
            // JSON text.
            dbo.json = "" + bean.jsonObject
            dbHelperProvider.get().analyticsDao.create(dbo)
        }
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ syncManagerProvider.get().startSync() }, Consumer { obj: Throwable -> obj.printStackTrace() })
    }

    private fun storeSystemLog(type: SystemLogsDbo.EventType, bean: EventBean) {
        Completable.fromCallable {
            val dbo = SystemLogsDbo()
            dbo.date = Date()
            dbo.type = type
            dbo.json = "" + bean.jsonObject
            dbHelperProvider.get().systemLogsDao.create(dbo)
        }
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, Consumer { obj: Throwable -> obj.printStackTrace() })
    }

    class SystemEventBean(userId: String, deviceId: String?) : EventBean(userId, deviceId)

    class PropertiesEventBean(userId: String, deviceId: String?) : EventBean(userId, deviceId)

    @Keep
    class ActionEventBean(userId: String, deviceId: String?, @field:SerializedName("eventName") val eventName: String) : EventBean(userId, deviceId) {
        override val jsonObject: JsonObject
            get() {
                val o = super.jsonObject
                o.addProperty("eventName", eventName)
                return o
            }
    }

    @Keep
    open class EventBean(@field:SerializedName("userId") val userId: String, @field:SerializedName("deviceId") val deviceId: String?) {
        @SerializedName("timestamp")
        val timestamp: String = DateFormatter.longDateFormat.format(Date())

        @SerializedName("paramList")
        private val paramList: MutableList<Bean> = ArrayList()

        @Keep
        data class Bean internal constructor(@SerializedName("name") val name:String, @SerializedName("value") val value:String)

        fun addBean(name: String, value: String) {
            paramList.add(Bean(name, value))
        }

        fun addBeans(beans: List<Bean>) {
            paramList.addAll(beans)
        }

        /**
         * Returns the live list, typed read-only, not a copy.
         */
        fun getBeans(): List<Bean> {
            return paramList
        }

        /**
         * When deviceId is null it is left out of the JSON. paramList is always present, as an
         * empty array if no parameters were added.
         */
        open val jsonObject: JsonObject
            get() {
                val o = JsonObject()
                o.addProperty("userId", userId)
                this.deviceId?.let {
                    o.addProperty("deviceId", deviceId)
                }
                o.addProperty("timestamp", timestamp)
                val params = JsonArray()
                for (bean in paramList) {
                    val beanObject = JsonObject()
                    beanObject.addProperty("name", bean.name)
                    beanObject.addProperty("value", bean.value)
                    params.add(beanObject)
                }
                o.add("paramList", params)
                return o
            }

    }

    companion object {
        private const val TAG = "FolioAnalytics"
        /**
         * The first and last keys are read through AppPreferences, while the default-id key lives
         * in the SharedPreferences given by sharedPrefsProvider.
         */
        private const val PREF_ANALYTICS_USER_ID = "analytics.user.id"
        private const val PREF_ANALYTICS_USER_ID_DEFAULT = "analytics.user.id.default"
        private const val PREF_ANALYTICS_DEVICE_ID = "analytics.device.id"
    }

    init {
        scheduler = Schedulers.from(Executors.newFixedThreadPool(1))
    }
}
