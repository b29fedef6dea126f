/*
 * Measures face capture sessions for each capture Type. Start, stop and first-appearance times,
 * plus review and upload counters, live in a state object persisted under a per-type key and saved
 * after each change. The expected order is startCapturing, then optionally markFaceAppeared, then
 * stopCapturing, which reports total and post-appearance durations and zeroes the times. clear,
 * reset and cancel drop the whole state. Out-of-order calls are logged as exceptions, not thrown,
 * and the user story captured at start is reused in every report.
 */
package com.peldavo.app.domain.interactors.analytics

import app.analytics.AppAnalytics
import androidx.annotation.Keep
import com.galroro.baseui.analytics.AnalyticsUserStory
import com.galroro.sdk.facecapture.detector.FaceEngine
import com.peldavo.core.analytics.AppAnalyticsUserStory
import app.core.support.AppLogger.logException as exception
import app.storage.Storage
import kotlin.lazyOf

abstract class AnalyticsFaceInteractor(
    /**
     * @param analytics tracker
     */
    private val analytics: AppAnalytics,
    private val userStoryInteractor: AnalyticsUserStoryInteractor,
    /**
     * @param preferences storage for the face capture analytics state
     */
    private val preferences: Storage,
    captureType: Type,
) {
    // one stored state per capture type
    private val preferenceKey = KEY_ANALYTICS_FACE_CAPTURE + "/" + captureType.name

    /**
     * Loaded once at construction; later changes live in memory until savePreferences writes them.
     */
    private var state: PreferenceData = preferences
        .get(preferenceKey, lazyOf(PreferenceData()), PreferenceData::class.java)

    private fun savePreferences() {
        preferences.put(
            preferenceKey,
            state
        )
    }

    /**
     * Removes the key and then writes a fresh default, so the key exists again afterwards with all
     * zeros.
     */
    fun clear() {
        preferences.remove(preferenceKey)
        state = PreferenceData()
        savePreferences()
    }

    fun reset() {
        clear()
    }

    fun startCapturing() {
        state.userStory = userStoryInteractor.getCurrentUserStory()
        // A nonzero start means the previous start was never stopped. This is logged, but the new
        // start time still overwrites it.
        if (state.startCapturingTime != 0L) {
            exception(Exception("start face capturing was already executed"))
        }
        state.startCapturingTime = System.currentTimeMillis()
        state.stopCapturingTime = 0L
        state.faceFirstAppearedTime = 0L
        savePreferences()
    }

    fun markFaceAppeared() {
        // Only the first appearance is kept until clear or the next start.
        if (state.faceFirstAppearedTime == 0L) {
            state.faceFirstAppearedTime = System.currentTimeMillis()
            savePreferences()
        }
    }

    /**
     * Example: start 1000, face seen at 3000, stop 7000 gives duration 6000 and captureDuration
     * 4000, or 0 if no face appeared. Zeroing both times afterwards keeps the next start from
     * being flagged. Stop stays nonzero only when a stop had no start; the next startCapturing
     * clears it.
     */
    fun stopCapturing(faceEngine: FaceEngine) {
        if (state.stopCapturingTime == 0L) {
            state.stopCapturingTime = System.currentTimeMillis()
            if (state.startCapturingTime > 0) {
                analytics.trackFaceResult(
                    state.userStory,
                    duration = state.stopCapturingTime - state.startCapturingTime,
                    captureDuration = if (state.faceFirstAppearedTime > 0) {
                        state.stopCapturingTime - state.faceFirstAppearedTime
                    } else {
                        0L
                    },
                    faceEngine = faceEngine
                )
                state.stopCapturingTime = 0L
                state.startCapturingTime = 0L
            } else {
                exception(Exception("no face capturing start time"))
            }
        } else {
            exception(Exception("stop face capturing was already executed"))
        }
        // Saves in every branch, including the logged error paths.
        savePreferences()
    }

    /**
     * Counts reviews during face capture
     */
    fun recordReview() {
        // The review and upload counters are not reset by startCapturing, only by clear, so they
        // keep counting across sessions.
        ++state.reviewCount
        analytics.trackStepProgress(state.userStory, state.reviewCount)
        savePreferences()
    }

    /**
     * Counts uploads during face capture
     */
    fun recordUpload() {
        ++state.uploadsCount
        analytics.trackStepIndex(state.userStory, state.uploadsCount)
        savePreferences()
    }

    fun cancel() {
        clear()
    }


    @Keep
    private data class PreferenceData(
        var userStory: AnalyticsUserStory = AppAnalyticsUserStory.Undefined,
        var startCapturingTime: Long = 0L,
        var stopCapturingTime: Long = 0L,
        var faceFirstAppearedTime: Long = 0L,
        var reviewCount: Int = 0,
        var uploadsCount: Int = 0,
    )

    /**
     * Face capture flow; each one keeps its own stored state.
     */
    @Keep
    enum class Type {
        REGISTRATION,
        AVATAR,
        REQUEST,
        LOCK_SCREEN,
        BACKUP
    }

    companion object {
        /**
         * Base key; the capture type name is appended to it per instance.
         */
        private const val KEY_ANALYTICS_FACE_CAPTURE = "key.analytics.face_capture"
    }
}
