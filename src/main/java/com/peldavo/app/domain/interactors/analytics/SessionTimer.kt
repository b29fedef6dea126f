/*
 * Times the span from the first activity create or start to the first resume and reports it once
 * as elapsed time. After that report it checks a stored flag on a background thread and sends
 * trackOpen only if the flag has never been set. Both dependencies come through Providers, which
 * are resolved on each use.
 */
package com.peldavo.app.domain.interactors.analytics

import app.analytics.AppAnalytics
import app.core.support.PreferencesStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import analytics.AnalyticsAppLaunch

class SessionTimer(
    private val analytics: javax.inject.Provider<AppAnalytics>,
    private val preferences: javax.inject.Provider<PreferencesStore>
) : AnalyticsAppLaunch {

    /**
     * 0 means not started and -1 means stopped. onActivityCreated and onActivityStarted only act on
     * 0, so after onActivityResumed nothing is timed until resetSessionStart or setSessionStart.
     */
    private var sessionStartMillis = 0L

    override fun onActivityCreated() {
        if (sessionStartMillis == 0L) {
            sessionStartMillis = System.currentTimeMillis()
        }
    }

    override fun onActivityResumed() {
        // With a start at 1000 and a resume at 3500, setElapsed receives 2500. A value of 0 or -1
        // skips both the report and the first-launch check.
        if (sessionStartMillis > 0) {
            analytics.get().setElapsed(System.currentTimeMillis() - sessionStartMillis)

            // The preference read and write, and the trackOpen call in doOnSuccess, all run on an
            // io thread because there is no observeOn.
            Single.fromCallable { checkFirstLaunch() }
                .doOnSuccess { recordFirstLaunch(it) }
                .subscribeOn(Schedulers.io())
                .subscribe()
        }

        // This is set even when nothing was reported, so every later resume stays silent until the
        // start is reset or set again.
        sessionStartMillis = -1L
    }

    override fun onActivityStarted() {
        if (sessionStartMillis == 0L) {
            sessionStartMillis = System.currentTimeMillis()
        }
    }

    private fun checkFirstLaunch(): Boolean {
        return hasAppEverLaunched()
    }

    private fun recordFirstLaunch(launchedBefore: Boolean) {
        // The flag is stored before trackOpen, so later launches find it set and skip the event.
        if (!launchedBefore) {
            setAppLaunched(true)
            analytics.get().trackOpen()
        }
    }

    private fun hasAppEverLaunched(): Boolean {
        return preferences.get().getBoolean("has_app_ever_launched", false)
    }

    private fun setAppLaunched(launched: Boolean) {
        preferences.get().putBoolean("has_app_ever_launched", launched)
    }

    fun resetSessionStart() {
        sessionStartMillis = 0L
    }

    /**
     * A null argument means now. Passing 0 returns to the not-started state, and a negative value
     * blocks the next report.
     */
    fun setSessionStart(timeMillis: Long?) {
        sessionStartMillis = timeMillis ?: System.currentTimeMillis()
    }
}
