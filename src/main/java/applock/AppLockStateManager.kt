package applock

import io.reactivex.Completable

/**
 * App lock state as the screens and SDK modules see it; app.bridge.AppLockStatus implements it over
 * the AppLockStore.
 */
interface AppLockStateManager {
    fun isLockEnabled(): Boolean

    fun awaitUnlock(): Completable

    fun isUnlocked(): Boolean
}
