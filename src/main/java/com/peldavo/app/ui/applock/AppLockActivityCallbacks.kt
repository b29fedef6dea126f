package com.peldavo.app.ui.applock

import android.app.Activity
import app.bridge.AppLockStatus
import app.core.support.ActivityLifecycleAdapter
import com.peldavo.app.data.AppLockStore
import javax.inject.Provider

/**
 * Counts started activities that the lock filter covers, and decides once per visit to the
 * foreground whether a lock is required.
 */
class AppLockActivityCallbacks(
    private val appLockManager: Provider<AppLockStore>,
    private val appLockStateManager: Provider<AppLockStatus>
) : ActivityLifecycleAdapter() {
    private var activityCount = 0
    private var lockRequired = false

    private fun shouldLock(activity: Activity): Boolean =
        this.appLockManager.get().canPrompt(activity)

    override fun onActivityStarted(activity: Activity) {
        // Refreshed for every activity, including ones the filter does not cover.
        this.appLockStateManager.get().refreshUnlockState(activity)
        if (AppLockScreenFilter.instance.isLockedActivity(activity)) {
            if (this.activityCount == 0) {
                // Decided only when the count goes from 0 to 1. Later starts in the same
                // foreground visit keep this value.
                this.lockRequired = shouldLock(activity)
            }
            this.activityCount++
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (AppLockScreenFilter.instance.isLockedActivity(activity)) {
            this.activityCount--
            if (this.activityCount == 0 && !this.lockRequired) {
                this.appLockManager.get().clearAttempts()
            }
        }
    }
}
