/*
 * Declares the app-level analytics calls, plus default helpers that turn durations into coarse
 * buckets. Buckets come from intervals: below each upper bound, a duration is floored to that
 * bound's step. formatWithConverter builds a "lower-upper" label, roundDuration returns only the
 * lower value, and formatMinutes turns that value into seconds with two decimals. A duration at or
 * past the last bound falls into an open "600000+" bucket.
 */
package app.analytics

import com.galroro.baseui.analytics.AnalyticsScreen
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.baseui.analytics.AnalyticsUserStory
import com.galroro.sdk.mirelia.model.DocumentSide
import com.peldavo.core.analytics.ErrorMessage
import com.galroro.sdk.facecapture.detector.FaceEngine
import com.peldavo.app.domain.interactors.analytics.DocumentCounts
import java.util.Date
import kotlin.math.floor

interface AppAnalytics {
	fun setUserId(userId: String)

	fun clearUser()

	fun updateHasPinProperty(hasPin: Boolean = false)

	fun setUserGroup(deviceId: String)

	fun setStepCount(docTypeResId: Int)

	fun setStepLabel(docTypeResId: Int, country: String)

	fun setRetryCount(screen: Int)

	fun setElapsed(duration: Long)

	fun setFlag(flag: Boolean)

	fun setLabel(documentType: String)

	fun trackLaunch()

	fun trackStart()

	fun trackError(status: String)

	fun trackStoryStart(userStory: AnalyticsUserStory, duration: Long, docType: String, docCountry: String?)

	fun trackStoryEnd(userStory: AnalyticsUserStory, duration: Long, docType: String, docCountry: String?)

	fun trackStepIndex(userStory: AnalyticsUserStory, attempts: Int)

	fun trackStepProgress(userStory: AnalyticsUserStory, attempts: Int)

	fun updateFaceEngineProperty(faceEngine: FaceEngine)

	fun trackException(timestamp: Date, throwable: Throwable)

	fun trackOpen()

	fun trackDocumentStep(userStory: AnalyticsUserStory, attempts: Int, docType: String, docCountry: String?, documentSide: DocumentSide)

	fun trackSkip()

	fun trackFormSubmit(type: String, category: String, template_name: String, result: String)

	fun trackClose()

	fun trackResume()

	fun trackDocumentStart(userStory: AnalyticsUserStory, attempts: Int, docType: String, docCountry: String, documentSide: DocumentSide)

	fun trackDateStep(timestamp: Date, priority: Int, tag: String, message: String)

	fun trackPause()

	fun trackReset()

	fun trackStoryCompleted(
		userStory: AnalyticsUserStory, screen: AnalyticsScreen, duration: Long, states: Collection<AnalyticsState>?
	)

	fun trackFaceResult(userStory: AnalyticsUserStory, duration: Long, captureDuration: Long, faceEngine: FaceEngine)

	fun trackPin(documentName: String, totalImages: Int, sharedImages: Int)

	fun trackPaused(documentName: String, totalImages: Int, sharedImages: Int)

	fun trackFinish()

	fun trackEvent(type: String, category: String, template_name: String)

	fun trackRefresh()

	fun trackCaptureResult(emailCount: Int, phoneCount: Int, hasSelfie: Boolean)

	fun trackStoryOutcome(userStory: AnalyticsUserStory, errorMessage: ErrorMessage, description: String?, view: AnalyticsScreen, states: Collection<AnalyticsState>?)

	fun trackStoryProgress(userStory: AnalyticsUserStory, screen: AnalyticsScreen, states: Collection<AnalyticsState>?)

	fun trackStoryDetail(userStory: AnalyticsUserStory, duration: Long, docType: String, docCountry: String, status: String, isBack: Boolean)

	fun trackInteractor(summary: DocumentCounts)

	fun trackSession(
		template_uri: String,
		uri: String,
		method: String,
		code: Int,
		duration: Long,
		serverDuration: String?,
		appErrorCode: Int?,
		appErrorKey: String?,
		appErrorMessage: String?
	)

	fun setDurationMs(duration: Long)

	/** Sends the events queued so far (the app calls it when it goes to the background). */
	fun flush()

	/**
	 * formatDurationLong labels in milliseconds and formatDurationShort in seconds, so 7300 gives
	 * "7000-8000" versus "7.0-8.0".
	 */
	fun formatDurationLong(durationMs: Long): String {
		return formatWithConverter(durationMs) { durationForm ->
			formatAsMs(durationForm)
		}
	}

	fun formatDurationShort(durationMs: Long): String {
		return formatWithConverter(durationMs) { durationForm ->
			formatAsSec(durationForm)
		}
	}

	fun formatServerMs(string: String?) = if (string != null) {
		// A string that is not a whole number makes toLong throw NumberFormatException; only null
		// gives "error".
		this.formatDurationLong(string.toLong())
	} else {
		"error"
	}

	fun formatServerTime(string: String?) = if (string != null) {
		this.formatDurationShort(string.toLong())
	} else "error"

	/**
	 * Walks the bounds in order and floors by the step of the first bound above the duration. For
	 * 7300, the bounds 1000 and 5000 are passed, then floor(7.3)*1000 gives 7000. Anything at or
	 * past 600000 returns 600000.
	 */
	fun roundDuration(durationMs: Long): Long {
		var lower: Long? = null
		for ((range, interval) in intervals) {
			if (durationMs < range) {
				lower = floor(durationMs.toDouble() / interval).toLong() * interval
				break
			}
			lower = range
		}
		// The result is 0 only when intervals is empty.
		return lower ?: 0L
	}

	fun formatMinutes(durationMs: Long): Double {
		fun Double.roundTwoDecimals(): Double {
			return Math.round(this * 100.0).toInt() / 100.0
		}

		// The bucket's lower value is divided by 1000, so the result is in seconds: 7300 gives
		// 7000, then 7.0.
		return (roundDuration(durationMs) / 1000.0).roundTwoDecimals()
	}

	/**
	 * Uses float division, so 7000 gives "7.0" and 7500 gives "7.5".
	 */
	fun formatAsSec(durationMs: Long): String = (durationMs / 1000f).toString()

	fun formatAsMs(durationMs: Long): String = durationMs.toString()

	fun formatWithConverter(
		durationMs: Long,
		converter: (Long) -> String
	): String {
		var lowerBound: Long? = null
		var upperBound: Long? = null

		// For 7300 the lower bound is 7000 and the upper is 8000, giving "7000-8000". For exactly
		// 5000, the bound check gives a lower of 5000, and the next bucket's 1000 step gives an
		// upper of 6000.
		for ((index, pair) in intervals.withIndex()) {
			val (inputDuration, maxDelta) = pair
			if (durationMs < inputDuration) {
				// Input duration falls within the interval
				lowerBound =
					(floor(durationMs.toDouble() / maxDelta).toLong()) * maxDelta
				upperBound = lowerBound + maxDelta
				break
			}
			lowerBound = inputDuration
			if (durationMs == inputDuration) {
				// Input duration lies exactly on an interval bound
				upperBound = intervals.getOrNull(index + 1)?.let { inputDuration + it.second }
				break
			}
		}

		// lowerBound is set on the first pass, so "error" only comes from an empty interval list.
		if (lowerBound == null) return "error"
		return converter(lowerBound) + (upperBound?.let { "-${converter(it)}" } ?: "+")
	}

	/**
	 * The loops above stop at the first bound greater than the duration, so entries must stay in
	 * ascending order of bound.
	 */
	companion object Intervals {
		// Upper bound in ms paired with the rounding step used below that bound
		val intervals = listOf(
			1000L to 100L,
			5000L to 500L,
			10000L to 1000L,
			300000L to 10000L,
			600000L to 30000L
		)
	}
}
