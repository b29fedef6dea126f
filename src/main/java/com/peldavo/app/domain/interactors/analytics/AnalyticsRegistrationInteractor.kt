/*
 * Measures how long a registration takes and reports it to analytics, keeping the start timestamp
 * in Storage under one key. startRegistration stamps and saves the start time, finishRegistration
 * turns it into a duration and clears it, and cancelRegistration clears it without reporting a
 * duration.
 */
package com.peldavo.app.domain.interactors.analytics

import androidx.annotation.Keep
import app.analytics.AppAnalytics
import app.core.support.AppLogger
import app.storage.Storage
import com.peldavo.core.common.analytics.RegistrationSource

class AnalyticsRegistrationInteractor(
    private val analytics: AppAnalytics,
    private val preferences: Storage,
    private val analyticsCommonInteractor: AnalyticsReporter
) {
    /**
     * Read once at construction; when nothing is stored the default start time of 0 is used,
     * meaning no registration is in progress.
     */
    private var preferenceData: PreferenceData =
        preferences.get("key.analytics.registration", lazyOf(PreferenceData()), PreferenceData::class.java)

    fun startRegistration() {
        analytics.trackError("unregistered")
        // A nonzero value means an earlier start was never finished or cancelled; it is only
        // logged and then overwritten.
        if (preferenceData.registrationStartedTime != 0L) {
            AppLogger.log(5, "AnalyticsRegistrationInteractor",
                "registration started time is not zero: ${preferenceData.registrationStartedTime}")
        }
        analytics.trackPause()
        preferenceData.registrationStartedTime = System.currentTimeMillis()
        preferences.put("key.analytics.registration", preferenceData)
        analyticsCommonInteractor.trackRegistration(RegistrationSource.DEEPLINK)
    }

    fun cancelRegistration() {
        if (preferenceData.registrationStartedTime == 0L)
            AppLogger.log(5, "AnalyticsRegistrationInteractor", "registration started time is zero, while we try to cancel")
        preferenceData.registrationStartedTime = 0
        preferences.remove("key.analytics.registration")
    }

    fun finishRegistration() {
        val duration = when {
            // Example: a start at 1000 ms and a finish at 4500 ms give 3500 ms.
            preferenceData.registrationStartedTime > 0L ->
                System.currentTimeMillis() - preferenceData.registrationStartedTime

            else -> {
                AppLogger.log(5, "AnalyticsRegistrationInteractor", "registration started time is zero")
                0L
            }
        }
        analytics.setDurationMs(duration)
        analytics.trackError("registered")
        preferenceData.registrationStartedTime = 0
        preferences.remove("key.analytics.registration")
    }

    @Keep
    data class PreferenceData(
        var registrationStartedTime: Long = 0
    )

    companion object {

    }
}
