package app.bridge

import app.status.AppStatusManager2
import com.galroro.sdk.entity.appstatus.AppStatusManager
import javax.inject.Provider

/**
 * Bridge implementation of [AppStatusManager] that delegates to [AppStatusManager2].
 *
 * This is a pure delegation adapter: every call is forwarded one-to-one to the underlying
 * [AppStatusManager2] without added logic.
 */
class AppStatusManagerImpl(
    // Provider for the manager that actually tracks app status flags
    private val appStatusManager: Provider<AppStatusManager2>
) : AppStatusManager {

    /**
     * Every method asks the provider again on each call rather than keeping one instance from
     * construction.
     */
    override fun isDeactivated(): Boolean {
        return appStatusManager.get().isDeactivated()
    }

    override fun changeToAppActive() {
        // Becoming active maps to resetStatus, not to a single flag setter. What gets reset is
        // decided by AppStatusManager2.
        appStatusManager.get().resetStatus()
    }

    override fun changeDeactivation(value: Boolean) {
        appStatusManager.get().setDeactivated(value)
    }

    override fun changeBlocked(value: Boolean) {
        appStatusManager.get().setBlocked(value)
    }

    override fun changeConnectivity(value: Boolean) {
        appStatusManager.get().setConnected(value)
    }

    override fun changeUpdateRequired(value: Boolean) {
        appStatusManager.get().setUpdateRequired(value)
    }

    /**
     * Deduplication is written through its own setter, independently of the other flags.
     */
    override fun changeDeduped(isDeduped: Boolean) {
        appStatusManager.get().setDeduped(isDeduped)
    }

    override fun isConnected(): Boolean {
        return appStatusManager.get().isConnected()
    }

    override fun isBlocked(): Boolean {
        return appStatusManager.get().isBlocked()
    }

    override fun isUpdateRequired(): Boolean {
        return appStatusManager.get().isUpdateRequired()
    }

    override fun isDeduped(): Boolean {
        return appStatusManager.get().isDeduped()
    }
}
