/*
 * Forwards analytics calls to the AppsFlyer SDK. The user ID, Android ID, deep links, additional
 * data and events all go to one shared SDK instance. That instance is configured and starts
 * tracking lazily, on the first call made through this class.
 */
package com.peldavo.core.common.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.appsflyer.AppsFlyerLib

class AppsflyerAnalytics(application: Application) : AnalyticsTracker {

    private val context = application.applicationContext
    /**
     * Debug logging and the dev key are read from app resources, and startTracking runs once, when
     * a method first touches appsFlyer.
     */
    private val appsFlyer by lazy {
        val instance = AppsFlyerLib.getInstance()
        instance.setDebugLog(
                application.resources.getBoolean(com.calrilin.R.bool.appsflyer_debug_enabled)
        )
        val devKey = application.resources.getString(com.calrilin.R.string.appsflyer_dev_key)
        instance.startTracking(application, devKey)
        instance
    }

    override fun setUserId(userId: String) {
        appsFlyer.setCustomerUserId(userId)
    }

    override fun clearUserId() {
        appsFlyer.setCustomerUserId(null)
    }

    override fun setAndroidId(androidId: String?) {
        appsFlyer.setAndroidIdData(androidId)
    }

    override fun sendDeepLink(activity: Activity) {
        appsFlyer.sendDeepLinkData(activity)
    }

    override fun setAdditionalData2(properties: Map<String, String>) {
        // Copies the properties into a HashMap with Any values, the form passed to
        // setAdditionalData.
        appsFlyer.setAdditionalData(HashMap<String, Any>(properties))
    }

    override fun trackEvent2(
            event: AnalyticsEvent,
            eventName: String?,
            data: Bundle?
    ) {
        val dataMap = convertBundle(data)
        // A non-null eventName takes precedence over event.eventName.
        appsFlyer.trackEvent(context, eventName ?: event.eventName, dataMap)
    }
}
