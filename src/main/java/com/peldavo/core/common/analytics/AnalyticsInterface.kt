/*
 * Declares the tracking contract that analytics implementations fulfil, covering sessions, user
 * identity, screens, document and face capture, uploads, errors and registration. Its companion
 * table of millisecond thresholds and granularities drives the default extension helpers. These
 * helpers floor a duration into its bucket and render it as a "lower-upper" range, in raw
 * milliseconds or in seconds. formatStringValue and formatStringShort parse a string to a Long,
 * then pass through formatDuration or formatDurationShort into formatRange. roundedSeconds goes
 * through bucketFloor instead.
 */
package com.peldavo.core.common.analytics

import android.app.Activity
import com.galroro.baseui.analytics.AnalyticsScreen
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.baseui.analytics.AnalyticsUserStory
import com.galroro.facecapture.detector.FaceEngine
import com.peldavo.core.common.analytics.AnalyticsEvent
import com.calrilin.mirelia.model.DocumentSide
import java.util.Date

interface AnalyticsInterface {

    companion object StringBucketTable {

        /**
         * Each pair is an exclusive upper threshold and a granularity, both in milliseconds.
         * Thresholds must ascend, because bucketFloor and formatRange both stop at the first
         * threshold the value is below. Values of 600000 and above pass every entry.
         */
        val buckets =
                listOf(
                        1 * 1_000L to 100L, //                0 to 1s      100ms granularity
                        5 * 1_000L to 500L, //               1s to 5s      500ms granularity
                        10 * 1_000L to 1_000L, //            5s to 10s            1 second
                        5 * 60_000L to 10_000L, //         10s to 5min       10s granularity
                        10 * 60_000L to 30_000L, // 5min  to 10min  30s granularity

                )
    }

    fun trackMessage(message: String)

    fun setTrackingEnabled(enabled: Boolean)

    fun trackDocumentCaptureStarted(
            userStory: AnalyticsUserStory,
            attempt: Int,
            documentType: String,
            country: String,
            side: DocumentSide
    )

    fun trackDocumentEvent(
            userStory: AnalyticsUserStory,
            event: AnalyticsEvent,
            value: String,
            screen: AnalyticsScreen,
            states: Collection<AnalyticsState>
    )

    fun startSession()

    fun trackScreen(userStory: AnalyticsUserStory, screen: AnalyticsScreen, states: Collection<AnalyticsState>)

    fun trackLoadingTime(durationMs: Long)

    fun trackError(error: String)

    fun trackCaptureStatistics(
            totalFrames: Int,
            processedFrames: Int,
            noFaceFrames: Int,
            multipleFacesFrames: Int,
            tooFarFrames: Int,
            tooCloseFrames: Int,
            offCenterFrames: Int,
            tooDarkFrames: Int,
            tooBrightFrames: Int,
            blurryFrames: Int,
            tiltedFrames: Int,
            eyesClosedFrames: Int,
            acceptedFrames: Int
    )

    fun endSession()

    fun trackScreenDuration(
            userStory: AnalyticsUserStory,
            screen: AnalyticsScreen,
            durationMs: Long,
            states: Collection<AnalyticsState>
    )

    fun trackImageSize(name: String, width: Int, height: Int)

    fun trackStepSucceeded(userStory: AnalyticsUserStory, durationMs: Long, stepName: String, details: String)

    fun trackDeepLink(link: String)

    fun trackStartupTime(durationMs: Long)

    fun trackDocumentCaptureCompleted(
            userStory: AnalyticsUserStory,
            attempt: Int,
            documentType: String,
            country: String,
            side: DocumentSide
    )

    fun trackException(date: Date, throwable: Throwable)

    fun trackStepFailed(userStory: AnalyticsUserStory, durationMs: Long, stepName: String, reason: String)

    fun clearUserId()

    fun setUserId(userId: String)

    fun trackDocumentUpload(
            documentType: String,
            country: String,
            side: String,
            attempt: Int,
            durationMs: Long,
            result: String,
            errorCode: Int?,
            errorMessage: String,
            requestId: String
    )

    fun setAndroidId(androidId: String)

    fun sendDeepLink(activity: Activity)

    fun trackProperty(category: String, key: String, value: String)

    fun trackVerificationResult(
            userStory: AnalyticsUserStory,
            durationMs: Long,
            status: String,
            reason: String,
            details: String,
            success: Boolean
    )

    fun reset()

    fun trackStepStarted(userStory: AnalyticsUserStory, step: Int)

    fun trackRequestError(date: Date, statusCode: Int, url: String, message: String)

    fun flush()

    fun setFaceEngine(engine: FaceEngine)

    fun trackFaceImageSize(name: String, width: Int, height: Int)

    fun trackFaceCapture(userStory: AnalyticsUserStory, durationMs: Long, frameCount: Long, engine: FaceEngine)

    fun trackAppOpened()

    fun trackAppClosed()

    fun trackStepCompleted(userStory: AnalyticsUserStory, step: Int)

    fun trackAppInfo(appVersion: String, osVersion: String, deviceModel: String, locale: String)

    fun trackLogout()

    fun trackCameraPermission(granted: Boolean)

    fun trackRegistration(
            emailVerified: Boolean?,
            phoneVerified: Boolean?,
            documentCount: Int?,
            attempts: Int?,
            status: RegistrationStatus,
            source: RegistrationSource
    )

    /**
     * Math.round yields a Long that is narrowed to Int before the division, so 1.234 becomes
     * 123.4, rounds to 123 and returns 1.23.
     */
    private fun roundTwoDecimals(value: Double): Double {
        return Math.round(value * 100).toInt() / 100.0
    }

    fun Long.toPlainString(): String = this.toString()

    fun Long.formatSeconds(): String {
        // Float division keeps the fraction, so 2500 gives "2.5" and 2000 gives "2.0".
        val durationS = this / 1000f
        return durationS.toString()
    }

    /** Rounds this value down to the granularity of the bucket it falls into. */
    fun Long.bucketFloor(): Long {
        // Holds the last threshold passed, which becomes the result once the value is at or beyond
        // every threshold.
        var prevFloor = 0L
        for ((threshold, granularity) in StringBucketTable.buckets) {
            if (this < threshold) {
                // Floors to a multiple of the bucket's granularity: 2300 is not below 1000 but is
                // below 5000, and floor(2300 / 500) * 500 gives 2000.
                val res = Math.floor(this / granularity.toDouble()) * granularity
                return res.toLong()
            }
            prevFloor = threshold
        }
        // Reached only for values of at least 600000, which all collapse to 600000.
        return if (prevFloor > 0L) prevFloor else 0L
    }

    /** Formats the bucket containing this value as "lower-upper", or "lower+" for the open-ended last one. */
    fun Long.formatRange(formatFunction: (Long) -> String): String {
        var upperBound: Long? = null
        var lowerBound: Long? = null
        val bucketTable = StringBucketTable.buckets
        for ((index, pair) in bucketTable.withIndex()) {
            val (threshold, granularity) = pair
            if (this < threshold) {
                // The lower bound is the floored value and the upper bound is one granularity step
                // higher, so 2300 yields 2000 and 2500.
                val res = Math.floor(this / granularity.toDouble()) * granularity
                lowerBound = res.toLong()
                upperBound = lowerBound!! + granularity
                break
            }
            // A value not below this threshold starts at least there; if no later entry matches,
            // this stays the lower bound with no upper bound, so 700000 gives "600000+".
            lowerBound = threshold
            // An exact threshold opens the next bucket, so its width comes from the next entry:
            // 5000 gives "5000-6000", while 600000 has no next entry and gives "600000+".
            if (this == threshold) {
                val nextBucket = bucketTable.getOrNull(index + 1)
                if (nextBucket != null) {
                    upperBound = lowerBound!! + nextBucket.second
                }
                break
            }
        }

        // The lower bound is set on every path when the table is non-empty, so "error" comes back
        // only for an empty table.
        val lowerBoundString = lowerBound?.let { formatFunction(it) } ?: return "error"
        val upperBoundString =
                upperBound?.let { "-" + formatFunction(it) }
                        ?: "+" // If no next bucket, it's the last open-ended range.
        return "$lowerBoundString$upperBoundString"
    }

    fun Long.roundedSeconds(): Double {
        // Snaps to the bucket floor before converting, so 123456 ms becomes 120000 and returns
        // 120.0 seconds.
        val bucketedMillis = this.bucketFloor()
        val durationS = bucketedMillis / 1000.0
        return roundTwoDecimals(durationS)
    }

    fun String?.formatStringValue(): String {
        // A null string gives "error"; a non-numeric string makes toLong throw
        // NumberFormatException.
        return this?.toLong()?.formatDuration() ?: "error"
    }

    fun Long.formatDuration(): String {
        // Renders both bounds as raw milliseconds, so 2300 gives "2000-2500".
        return this.formatRange(formatFunction = { it.toPlainString() })
    }

    fun String?.formatStringShort(): String {
        // Same parsing as formatStringValue, but the bounds are rendered in seconds, so "2300"
        // gives "2.0-2.5".
        return this?.toLong()?.formatDurationShort() ?: "error"
    }

    fun Long.formatDurationShort(): String {
        return this.formatRange(formatFunction = { it.formatSeconds() })
    }
}
