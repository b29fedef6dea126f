/*
 * Holds persisted liveness capture state keyed by capture Type and an optional capture or request
 * id; its public calls only discard that state. complete asks PreferenceCache for a handle, which
 * fetches the entry from an in-memory map or from Storage and caches it. discard then removes the
 * entry from both, and completeCapture forwards to complete.
 */
package com.peldavo.app.domain.interactors.analytics

import app.analytics.AppAnalytics
import androidx.annotation.Keep
import app.core.support.AppLogger.logException as exception
import app.storage.Storage
import kotlin.lazyOf

abstract class AnalyticsLivenessInteractor(
    /**
     * @param analytics tracker
     */
    private val analytics: AppAnalytics,
    userStoryInteractor: AnalyticsUserStoryInteractor,
    /**
     * @param preferences storage for the liveness capture analytics state
     */
    private val preferences: Storage,
    private val captureType: Type,
) {

    /**
     * The in-memory map is per instance; Storage holds the lasting copy.
     */
    private val sessions = PreferenceCache()

    fun completeCapture(captureId: String?) {
        this@AnalyticsLivenessInteractor.complete(captureId)
    }

    /**
     * For the REQUEST type, a null id is logged as an exception.
     */
    fun complete(captureId: String? = null) {
        sessions.createHandle(captureType, captureId).discard()
    }

    @Keep
    private data class PreferenceData(
        var uploadsCount: Int = 0,
    )

    /**
     * Liveness capture flow; each one keeps its own stored state.
     */
    @Keep
    enum class Type {
        PROFILE,
        REQUEST,
        LOCK_SCREEN,
    }

    /**
     * discard runs removeCallback, which deletes the entry from both the map and Storage.
     */
    private inner class CaptureHandle(
        preferenceData: PreferenceData,
        private val saveCallback : (PreferenceData) -> Unit,
        private val removeCallback : () -> Unit,
    ) {
        internal fun discard() {
            removeCallback()
        }
    }

    private inner class PreferenceCache() {
        private val entries = hashMapOf<String, PreferenceData>()

        fun createHandle(captureType: Type, requestId: String?): CaptureHandle {
            if (captureType == Type.REQUEST && requestId == null) {
                exception(Exception("request id is null"))
            }

            // For example, PROFILE with id "abc" gives
            // "key.analytics.liveness_capture/PROFILE/abc".
            val preferenceKey = KEY_ANALYTICS_LIVENESS_CAPTURE + "/" + captureType + (requestId?.let { "/$it" })

            // The map is checked first; a value loaded from Storage is cached so later handles for
            // the same key reuse it.
            val loadedPreferenceValue = entries[preferenceKey] ?: (
                    preferences
                        .get(
                            preferenceKey,
                            lazyOf(PreferenceData()),
                            PreferenceData::class.java
                        )
                        .also { entries[preferenceKey] = it }
                    )

            // Writes to the map and to Storage together, keeping them in step.
            val saveCallback: (PreferenceData) -> Unit = {
                entries[preferenceKey] = it
                preferences.put(preferenceKey, it)
            }

            val removeCallback: () -> Unit = {
                entries.remove(preferenceKey)
                preferences.remove(preferenceKey)
            }

            return CaptureHandle(loadedPreferenceValue, saveCallback, removeCallback)
        }

    }

    companion object {
        private const val KEY_ANALYTICS_LIVENESS_CAPTURE = "key.analytics.liveness_capture"
    }
}
