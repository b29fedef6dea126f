/*
 * Hands out the app-lock state manager and two analytics interactors through injected providers,
 * so each getter call asks its provider again and nothing is resolved or held when this holder is
 * built.
 */
package app.lock

import analytics.AnalyticsAppLaunch
import analytics.AnalyticsScreenInteractor2 as AnalyticsScreenInteractor
import applock.AppLockStateManager
import javax.inject.Provider

class AppLockDependencies(
    private val appLockStateManager: Provider<out AppLockStateManager>,
    private val analyticsAppLaunch: Provider<AnalyticsAppLaunch>,
    private val analyticsScreenOpenClose: Provider<AnalyticsScreenInteractor>
) {
    fun getAppLockStateManager(): AppLockStateManager = appLockStateManager.get()
    fun getAnalyticsAppLaunch(): AnalyticsAppLaunch = analyticsAppLaunch.get()
    fun getAnalyticsScreenOpenClose(): AnalyticsScreenInteractor = analyticsScreenOpenClose.get()
}
