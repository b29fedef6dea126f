/*
 * Adapts an AppLockStore to AppLockStateManager: the store's lock callback feeds a subject that
 * awaitUnlock waits on, and a cached flag set by refreshUnlockState answers isUnlocked.
 */
package app.bridge

import android.app.Activity
import applock.AppLockStateManager
import com.peldavo.app.data.AppLockStore
import com.peldavo.app.data.LockListener
import com.peldavo.app.ui.applock.AppLockScreenFilter
import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject

class AppLockStatus(
    // Store that tracks the app lock state
    private val appLockManager: AppLockStore
) : AppLockStateManager {

    private val appUnlockSubject = PublishSubject.create<Int>()
    private var unlockedCache: Boolean? = null

    init {
        appLockManager.setListener(object : LockListener {
            override fun onAppLocked() {
                appUnlockSubject.onNext(1)
            }
        })
    }

    override fun isLockEnabled(): Boolean = appLockManager.isEnabled()

    override fun awaitUnlock(): Completable {
        // Completes on the first onAppLocked callback after subscribing; the subject keeps no past
        // events, so callbacks that came before subscribing are not seen.
        return appUnlockSubject.hide().firstOrError().ignoreElement()
    }

    /**
     * Reports false until refreshUnlockState has run at least once.
     */
    override fun isUnlocked(): Boolean = unlockedCache ?: false

    /**
     * Refresh the cached unlocked state by querying [AppLockScreenFilter].
     */
    fun refreshUnlockState(activity: Activity) {
        // Stores the result of shouldLock exactly as returned.
        unlockedCache = AppLockScreenFilter.shouldLock(activity)
    }
}
