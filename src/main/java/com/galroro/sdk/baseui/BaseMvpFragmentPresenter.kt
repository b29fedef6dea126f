/*
 * Base presenter for fragment screens that holds back first-attach work while the app lock is
 * engaged and sends screen view and exit analytics. onFirstViewAttach calls onFirstAttach at once
 * when the lock is disabled or already unlocked, and otherwise after awaitUnlock emits. Subclasses
 * name their screen through getAnalyticsScreen.
 */
package com.galroro.sdk.baseui

import applock.AppLockStateManager
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import moxy.MvpView
import com.galroro.baseui.analytics.AnalyticsScreen
import analytics.AnalyticsScreenInteractor2 as AnalyticsScreenInteractor

abstract class BaseMvpFragmentPresenter<V : MvpView>(
    @JvmField val appLockStateManager: AppLockStateManager,
    @JvmField val analyticsScreenInteractor: AnalyticsScreenInteractor,
    val analyticsContext: AnalyticsContext
) : BaseMvpPresenter<V>() {

    abstract fun getAnalyticsScreen(): AnalyticsScreen

    /**
     * Final, so subclasses put first-attach work in onFirstAttach; the wait goes through
     * addDisposable, so onDestroy cancels it.
     */
    final override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (appLockStateManager.isLockEnabled() && !appLockStateManager.isUnlocked()) {
            addDisposable(appLockStateManager.awaitUnlock().subscribe { onFirstAttach() })
        } else {
            onFirstAttach()
        }
    }

    /**
     * Tracks screen view analytics event
     */
    fun trackScreenView() {
        val isAppLockEnabled = appLockStateManager.isLockEnabled()
        // Skipped while the lock is enabled and still locked; for example, enabled and unlocked
        // sends the event, and disabled sends it whatever isUnlocked returns.
        if (shouldTrackScreen() && !(isAppLockEnabled && !appLockStateManager.isUnlocked())) {
            analyticsScreenInteractor.sendScreenView(getAnalyticsScreen(), analyticsContext)
        }
    }

    /**
     * Tracks screen exit analytics event
     */
    fun trackScreenExit() {
        // Unlike trackScreenView, this does not check the lock state.
        if (shouldTrackScreen()) {
            analyticsScreenInteractor.sendScreenExit(getAnalyticsScreen(), analyticsContext)
        }
    }
}
