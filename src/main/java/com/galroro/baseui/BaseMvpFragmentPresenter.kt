/*
 * Extends the base presenter with app-lock awareness: first-attach work and screen-start analytics
 * wait while the lock is enabled and not yet unlocked.
 */
package com.galroro.baseui

import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsHelper
import com.galroro.baseui.analytics.AnalyticsScreen
import applock.AppLockStateManager
import moxy.MvpView

abstract class BaseMvpFragmentPresenter<V : MvpView>(private val appLockStateManager: AppLockStateManager,
                                                     private val analyticsScreenInteractor: AnalyticsHelper,
                                                     private val analyticsContext: AnalyticsContext) : BaseMvpPresenter<V>() {

    /////////////////////////////////////////////////////////////////////////
    // Overridable parts
    /////////////////////////////////////////////////////////////////////////

    protected abstract fun createAnalyticsScreen(): AnalyticsScreen

    private fun trackScreenStop() {
        if (isScreenTrackingEnabled()) {
            analyticsScreenInteractor.onScreenStop(createAnalyticsScreen(), analyticsContext)
        }
    }

    private fun trackScreenStart() {
        val isAppLockEnabled = appLockStateManager.isLockEnabled()
        // Example: lock enabled and still locked skips the start event; lock disabled reports it
        // whatever isUnlocked returns. Stop is reported on the tracking flag alone.
        if (isScreenTrackingEnabled() && !(isAppLockEnabled && !appLockStateManager.isUnlocked())) {
            analyticsScreenInteractor.onScreenStart(createAnalyticsScreen(), analyticsContext)
        }
    }

    final override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (appLockStateManager.isLockEnabled() && !appLockStateManager.isUnlocked())
            // The subscription is held in disposables, so destroying the presenter before unlock
            // means onFirstAttach never runs; the method is final, so subclasses put their work in
            // onFirstAttach.
            addDisposable(appLockStateManager.awaitUnlock().subscribe { onFirstAttach() })
        else
            onFirstAttach()
    }

    fun onFragmentStart() {
        trackScreenStart()
    }

    fun onFragmentStop() {
        trackScreenStop()
    }

}
