/*
 * Keeps launch counts, document counts and the times of the last error and the last dismissal as
 * one immutable TriggerInfo snapshot, saved as JSON in preferences. Each notify method replaces
 * the snapshot with a copy, and the observable delegate writes each new snapshot to storage.
 * canShowRating reads the app config on an IO thread. shouldShow then applies the blocking rules
 * (already rated, error cooldown, dismissal cooldown) before the count rule for the given trigger.
 * Built-in defaults apply when the config or its lists are missing or empty.
 */
package com.peldavo.app.ui.main.rating

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.peldavo.app.data.model.InitializationConfig
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates
import org.joda.time.Days
import org.joda.time.Instant
import app.core.support.AppLogger
import app.core.support.PreferencesStore

/**
 * Aggregates events occurred without user's attention and determines if
 * rating dialogs should be shown and when.
 */
class RatingTrigger(private val preferences: PreferencesStore) {

    // Changes stop being persisted once the user has rated the app
    private var triggerInfo: TriggerInfo by
        Delegates.observable(loadTriggerInfo()) { _, oldValue, newValue ->
            if (!oldValue.userRatedApp) {
                // The check uses the old value, so the write that sets userRatedApp is still
                // saved. Later changes update memory only.
                storeTriggerInfo(newValue)
            }
        }

    /**
     * Blocking rules win over any count match, so a matching launch during a cooldown still
     * returns false.
     */
    private fun shouldShow(trigger: RatingPopupTrigger, config: InitializationConfig?): Boolean {
        if (isRatingBlocked(config)) {
            return false
        }

        return when (trigger) {
            RatingPopupTrigger.AppLaunch -> shouldShowOnAppLaunch(config)
            RatingPopupTrigger.DocDetailsClosed -> shouldShowOnDocDetailsClosed(config)
        }
    }

    private fun shouldShowOnAppLaunch(config: InitializationConfig?): Boolean {
        // The last entry acts as the open-ended threshold, so the list must be ascending: with
        // [10, 3] every launch past the 3rd would qualify.
        val triggerOnCounts = config?.ratingPopupConfig?.showOnAppLaunchCounts
            ?.takeIf { it.isNotEmpty() }
            ?: listOf(3, 10)

        // With the default list [3, 10], launches 3 and 10 match and every later launch exceeds the
        // last entry, so all launches from the 10th on qualify.
        val maxLaunchCount = triggerOnCounts.lastOrNull() ?: 10
        if (triggerInfo.appLaunchCount > maxLaunchCount) {
            return true
        }

        // Entries before the last need an exact match: with [3, 10], launch 5 returns false.
        for (count in triggerOnCounts) {
            if (triggerInfo.appLaunchCount == count) {
                return true
            }
        }
        return false
    }

    private fun shouldShowOnDocDetailsClosed(config: InitializationConfig?): Boolean {
        // Defaults to [1, 6] when the config, its rating section or the list is missing or empty.
        val triggerOnCounts = config?.ratingPopupConfig?.showOnDocumentsCount
            ?.takeIf { it.isNotEmpty() }
            ?: listOf(1, 6)

        for (count in triggerOnCounts) {
            // Counts documents added since the last update: 8 total with 2 at update gives 6,
            // which matches the default.
            if (triggerInfo.documentsCount - triggerInfo.documentsCountOnAppUpdate == count) {
                return true
            }

            // The lifetime total also matches, so a first document on a fresh install (total 1, 0
            // at update) qualifies through either check.
            if (triggerInfo.documentsCount == count) {
                return true
            }
        }

        return false
    }

    /**
     * The empty instance is the fallback, so a missing entry starts with zero counts, no
     * timestamps and not rated. This runs when the delegate is initialised, during construction.
     */
    private fun loadTriggerInfo(): TriggerInfo {
        val emptyTriggerInfo = TriggerInfo()
        return preferences.getJsonObject(
            TRIGGER_INFO_KEY, TriggerInfo::class.java, emptyTriggerInfo
        )!!
    }

    private fun storeTriggerInfo(info: TriggerInfo) {
        preferences.putJsonObject(TRIGGER_INFO_KEY, info)
    }

    /**
     * Checks run in order and stop at the first block, so only that reason is logged.
     */
    private fun isRatingBlocked(config: InitializationConfig?): Boolean {
        if (triggerInfo.userRatedApp) {
            AppLogger.info(TAG, "Rating dialog not shown: user already rated the app")
            return true
        }

        val lastErrorTime = triggerInfo.lastErrorTime
        if (lastErrorTime != null) {
            // Errors block for 7 days unless the config sets skipDaysAfterError.
            val afterErrorDays = config?.ratingPopupConfig?.skipDaysAfterError ?: 7
            if (isWithinCooldown(lastErrorTime, afterErrorDays, "error")) {
                return true
            }
        }

        val lastDismissTime = triggerInfo.lastRatePopupDismiss
        if (lastDismissTime != null) {
            // Dismissals block for 30 days unless the config sets skipDaysAfterDismiss.
            val afterDismissDays = config?.ratingPopupConfig?.skipDaysAfterDismiss ?: 30
            if (isWithinCooldown(lastDismissTime, afterDismissDays, "user dismissed")) {
                return true
            }
        }

        return false
    }

    private fun isWithinCooldown(since: Instant, minDays: Int, reason: String): Boolean {
        // Joda counts only whole days. An error 6 days 23 hours ago with minDays 7 gives 6 and
        // still blocks.
        val daysPassed = Days.daysBetween(since, Instant.now()).days
        if (daysPassed < minDays) {
            logDaysNotPassed(daysPassed, reason, minDays)
            return true
        }

        return false
    }

    private fun logDaysNotPassed(daysPassed: Int, fromDate: String, requiredDays: Int) {
        AppLogger.info(
            TAG,
            "Rating dialog not shown: only $daysPassed days passed from $fromDate, should pass at least $requiredDays"
        )
    }

    private fun recordErrorTime() {
        // Crash, liveness, document and face errors all overwrite this one timestamp, so the
        // cooldown restarts from the latest error.
        triggerInfo = triggerInfo.copy(lastErrorTime = Instant.now())
    }

    // Public API

    fun canShowRating(trigger: RatingPopupTrigger): Single<Boolean> {
        // A null config makes an empty Maybe. The completion branch then evaluates with null, so
        // the built-in defaults apply.
        return Maybe
            .fromCallable { preferences.getJsonObject(APP_CONFIG_KEY, InitializationConfig::class.java) }
            .flatMap({ config -> Maybe.just(shouldShow(trigger, config)) }, { e -> Maybe.error(e) }, {
                Maybe.just(shouldShow(trigger, null))
            })
            .toSingle(false)
            .subscribeOn(Schedulers.io())
    }

    fun notifyAppLaunched() {
        AppLogger.debug(TAG, "notifyAppLaunched")
        // The first launch makes the count 1, so the default entry 3 matches the third launch.
        triggerInfo = triggerInfo.copy(appLaunchCount = triggerInfo.appLaunchCount + 1)
    }

    fun notifyAppUpdated() {
        AppLogger.debug(TAG, "notifyAppUpdated")
        // Takes a snapshot of the current total so the document rule starts counting again. With 7
        // documents at update, the 8th document gives a difference of 1.
        triggerInfo = triggerInfo.copy(documentsCountOnAppUpdate = triggerInfo.documentsCount)
    }

    fun notifyAppCrashed() {
        AppLogger.debug(TAG, "notifyAppCrashed")
        recordErrorTime()
    }

    fun notifyDocumentsCount(count: Int) {
        AppLogger.debug(TAG, "notifyDocumentsCount")
        // When documents were removed, the count recorded at app update shrinks as well

        val docDiff = count - triggerInfo.documentsCount
        val changedTriggerInfo = when {
            docDiff < 0 -> {
                // Example: 5 documents, 3 at update, new count 4 gives -1, so the value becomes 2.
                // A new count of 2 gives 0 after clamping.
                val updatedDocsBeforeUpdate = triggerInfo.documentsCountOnAppUpdate + docDiff

                triggerInfo.copy(
                    documentsCount = count,
                    documentsCountOnAppUpdate = if (updatedDocsBeforeUpdate <= 0) 0 else updatedDocsBeforeUpdate,
                )
            }
            else -> triggerInfo.copy(documentsCount = count)
        }
        // A single assignment makes the delegate save once per call.
        triggerInfo = changedTriggerInfo
    }

    fun notifyLivenessError() {
        AppLogger.debug(TAG, "notifyLivenessError")
        recordErrorTime()
    }

    fun notifyUserRatedApp() {
        AppLogger.debug(TAG, "notifyUserRatedApp")
        // From now on isRatingBlocked always returns true, and this is the last change written to
        // storage.
        triggerInfo = triggerInfo.copy(userRatedApp = true)
    }

    fun notifyRateSuggestionDismissed() {
        AppLogger.debug(TAG, "notifyRateSuggestionDismissed")
        // Starts the dismissal cooldown from this moment.
        triggerInfo = triggerInfo.copy(lastRatePopupDismiss = Instant.now())
    }

    fun notifyDocumentError() {
        AppLogger.debug(TAG, "notifyDocumentError")
        recordErrorTime()
    }

    fun notifyFaceError() {
        AppLogger.debug(TAG, "notifyFaceError")
        recordErrorTime()
    }

    enum class RatingPopupTrigger {
        AppLaunch,
        DocDetailsClosed
    }

    /**
     * The serialized names are the stored JSON keys. The field documentsCountOnAppUpdate is stored
     * as documentsBeforeAppUpdate, so changing a name would lose saved values.
     */
    @Keep
    private data class TriggerInfo(
        @SerializedName("userRatedApp")
        val userRatedApp: Boolean = false,

        @SerializedName("documentsCount")
        val documentsCount: Int = 0,

        @SerializedName("documentsBeforeAppUpdate")
        val documentsCountOnAppUpdate: Int = 0,

        @SerializedName("appLaunchCount")
        val appLaunchCount: Int = 0,

        @SerializedName("lastErrorTime")
        val lastErrorTime: Instant? = null,

        @SerializedName("lastRatePopupDismiss")
        val lastRatePopupDismiss: Instant? = null
    )

    /**
     * TRIGGER_INFO_KEY holds this class's own state. APP_CONFIG_KEY is only read here, as an
     * InitializationConfig.
     */
    companion object Defaults {
        private const val TRIGGER_INFO_KEY = "rating.trigger_info"
        private const val APP_CONFIG_KEY = "app.config"
        private const val TAG = "RatingTrigger"
    }
}
