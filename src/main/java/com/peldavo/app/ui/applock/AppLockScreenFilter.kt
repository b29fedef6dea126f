/*
 * Decides whether an activity or an analytics screen should trigger the app lock by checking it
 * against fixed exemption sets. Activities are matched by ComponentName, built from the package
 * "com.calrilin" and each class's full name, so a match needs both package and class to be equal.
 * Screens are matched by membership in a fixed list.
 */
package com.peldavo.app.ui.applock

import android.app.Activity
import android.content.ComponentName
import com.galroro.baseui.analytics.AnalyticsScreen
import com.peldavo.app.ui.backup.restore.BackupRestoreProgressActivity
import com.peldavo.app.ui.main.RestartAppActivity
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import com.peldavo.core.analytics.Screen

object AppLockScreenFilter {
    // Activities that never trigger the app lock
    private val lockedActivities = HashSet<ComponentName>()

    // Screens that never trigger the app lock
    private val lockedScreens = listOf<Screen>(
        Screen.LoadingPage,
        Screen.LockScreen,
        Screen.PINCreate,
        Screen.PINCheck
    )

    /**
     * Filled once when the object is first accessed; the set is private and never changed
     * afterward, so lookups always see the same seven entries.
     */
    init {
        lockedActivities.add(ComponentName("com.calrilin", SplashScreenActivity::class.java.getName()))
        lockedActivities.add(ComponentName("com.calrilin", PinLockActivity::class.java.getName()))
        lockedActivities.add(ComponentName("com.calrilin", FingerprintLockActivity::class.java.getName()))
        lockedActivities.add(ComponentName("com.calrilin", FaceLockActivity::class.java.getName()))
        lockedActivities.add(ComponentName("com.calrilin", SetupRegistrationAppLockActivity::class.java.getName()))
        lockedActivities.add(ComponentName("com.calrilin", BackupRestoreProgressActivity::class.java.getName()))
        lockedActivities.add(ComponentName("com.calrilin", RestartAppActivity::class.java.getName()))
    }

    /**
     * Returns false for an exempt activity and true for any other. For example,
     * SplashScreenActivity gives false, while an unlisted activity gives true.
     */
    fun shouldLock(activity: Activity): Boolean {
        return !lockedActivities.contains(activity.getComponentName())
    }

    /**
     * Relies on the listed screens' equality, so only a value equal to one of the four entries
     * returns false; any other screen returns true.
     */
    fun shouldLockScreen(screen: AnalyticsScreen): Boolean {
        return !lockedScreens.contains(screen)
    }
}
