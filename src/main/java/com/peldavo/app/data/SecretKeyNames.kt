/*
 * Gathers preference key names and the one-second default auto-lock time, and converts between
 * stored name sets and AppLockMethod sets. The lock manager uses these converters when it persists
 * and rebuilds its method sets.
 */
package com.peldavo.app.data

import com.peldavo.app.ui.applock.AppLockMethod
import java.util.Collections
import java.util.concurrent.TimeUnit

object SecretKeyNames {
    private val ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1)

    /**
     * The lock manager falls back to this when no auto-lock time is stored.
     */
    fun getDefaultAutoLockTime() : Long = ONE_SECOND_MILLIS

    const val internalVersionKey: String = "app.internal.version"

    fun getInternalVersionKey() : String = internalVersionKey

    const val userUrlKey: String = "app.url.user"

    fun getUserUrlKey() : String = userUrlKey

    private const val checkSumClassKey: String = "app.check.sum.class"

    fun getCheckSumClassKey() : String = checkSumClassKey

    const val checkSumMethodKey: String = "app.check.sum.method"

    fun getCheckSumMethodKey() : String = checkSumMethodKey

    private const val notificationKey: String = "app.data.notification"

    fun getNotificationKey() : String = notificationKey

    /**
     * Names must match enum constants exactly; valueOf throws IllegalArgumentException for any
     * other string.
     */
    fun toLockMethodSet(source: Set<String>): MutableSet<AppLockMethod> {
        val destination: MutableSet<AppLockMethod> = HashSet()

        for (name in source) {
            destination.add(AppLockMethod.valueOf(name))
        }

        return destination
    }
    /**
     * Returns a read-only set of enum names, the form toLockMethodSet reads back.
     */
    fun toLockMethodNameSet(source: Set<AppLockMethod>): Set<String> {
        val destination: MutableSet<String> = HashSet()

        for (m in source) {
            destination.add(m.name)
        }

        return Collections.unmodifiableSet(destination)
    }
}
