package app.analytics

import app.analytics2.ComponentFactoryType
import com.galroro.baseui.analytics.AnalyticsScreen
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.baseui.analytics.AnalyticsUserStory
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.facecapture.detector.FaceEngine
import com.peldavo.app.domain.interactors.analytics.DocumentCounts
import java.util.Date
import kotlin.math.floor

interface AppAnalytics {
	fun setUserId(id: String)

	fun clearUser()

	fun updateHasPinProperty(isNewUser: Boolean = false)

	fun setUserGroup(group: String)

	fun setStepCount(count: Int)

	fun setStepLabel(step: Int, label: String?)

	fun setRetryCount(count: Int)

	fun setElapsed(elapsed: Long)

	fun setFlag(flag: Boolean)

	fun setLabel(label: String?)

	fun trackLaunch()

	fun trackStart()

	fun trackError(error: String)

	fun trackStoryStart(story: AnalyticsUserStory, time: Long, label: String, value: String)

	fun trackDateStep(story: AnalyticsUserStory, seconds: Long, state: String, diff: String)

	fun trackStepIndex(story: AnalyticsUserStory, step: Int)

	fun trackStoryProgress(story: AnalyticsUserStory, progress: Int)

	fun trackFaceEngine(engine: FaceEngine)

	fun trackException(date: Date, error: Throwable)

	fun trackOpen()

	fun trackDocumentStep(story: AnalyticsUserStory, duration: Int, country: String, second: String, first: DocumentSide)

	fun trackSkip()

	fun trackFormSubmit(formId: String, formTitle: String, action: String, status: String)

	fun trackClose()

	fun trackResume()

	fun trackDocumentStart(story: AnalyticsUserStory, scan: Int, resourceId: String, language: String, documentType: DocumentSide)

	fun trackStoryEnd(date: Date, count: Int, travel: String, geo: String)

	fun trackPause()

	fun trackReset()

	fun trackStoryCompleted(
		story: AnalyticsUserStory, screen: AnalyticsScreen, durationMs: Long, states: Collection<AnalyticsState>
	)

	fun trackFaceResult(story: AnalyticsUserStory, label: Long, state: Long, engine: FaceEngine)

	fun trackPinEntry(id: String, status: Int, outcome: Int)

	fun trackPinAttempt(id: String, status: Int, outcome: Int)

	fun trackFinish()

	fun trackEvent(label: String?, status: String?, action: String?)

	fun trackRefresh(validation: Long)

	fun trackCaptureResult(success: Int, failure: Int, canRetry: Boolean)

	fun trackStoryOutcome(story: AnalyticsUserStory, result: ComponentFactoryType, label: String, screen: AnalyticsScreen, states: Collection<AnalyticsState>)

	fun trackScreenStates(story: AnalyticsUserStory, screen: AnalyticsScreen, states: Collection<AnalyticsState>)

	fun trackStoryDetail(story: AnalyticsUserStory, durationMs: Long, first: String, second: String, third: String, converse: Boolean)

	fun trackInteractor(input: DocumentCounts)

	fun trackSession(
		steps: String,
		travel: String,
		geo: String,
		error: Int,
		elapsed: Long,
		state: String,
		additionalTime: Int?,
		documentTypeSet: String,
		mrzFormatStack: String
	)

	fun trackStop()

	/**
	 * formatTimeLong labels in milliseconds and formatAgeShort in seconds, so 7300 gives
	 * "7000-8000" versus "7.0-8.0".
	 */
	fun formatTimeLong(durationMs: Long): String {
		return formatWithConverter(durationMs) { durationForm ->
			formatRawSeconds(durationForm)
		}
	}

	fun formatAgeShort(durationMs: Long): String {
		return formatWithConverter(durationMs) { durationForm ->
			formatSeconds(durationForm)
		}
	}

	/**
	 * A null string gives "error", and a non-numeric one throws NumberFormatException from
	 * toLong().
	 */
	fun formatStringLong(string: String?) = if (string != null) {
		this.formatTimeLong(string.toLong())
	} else {
		"error"
	}

	fun formatStringShort(string: String?) = if (string != null) {
		this.formatAgeShort(string.toLong())
	} else "error"

	/**
	 * Rounds down to the step of the first bound above the duration, and at or past the last bound
	 * returns that bound. For example, 7300 gives 7000 and 700000 gives 600000.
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
		return lower ?: 0L
	}

	/**
	 * For example, 1234 ms rounds down to 1000 and gives 1.0.
	 */
	fun roundSeconds(durationMs: Long): Double {
		fun Double.roundTwoDecimals(): Double {
			return Math.round(this * 100.0).toInt() / 100.0
		}

		return (roundDuration(durationMs) / 1000.0).roundTwoDecimals()
	}

	/**
	 * Float division, so 1500 gives "1.5".
	 */
	fun formatSeconds(durationMs: Long): String = (durationMs / 1000f).toString()

	fun formatRawSeconds(durationMs: Long): String = durationMs.toString()

	/**
	 * Builds a bucket label from the interval holding the duration, for example 7300 gives
	 * "7000-8000".
	 */
	fun formatWithConverter(
		durationMs: Long,
		converter: (Long) -> String
	): String {
		var lowerBound: Long? = null
		var upperBound: Long? = null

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
			// A duration exactly on a bound starts the next step's bucket, so 5000 gives
			// "5000-6000". On the last bound there is no upper end.
			if (durationMs == inputDuration) {
				// Input duration lies exactly on an interval bound
				upperBound = intervals.getOrNull(index + 1)?.let { inputDuration + it.second }
				break
			}
		}

		if (lowerBound == null) return "error"
		// Open-ended buckets end with "+", for example 700000 gives "600000+".
		return converter(lowerBound) + (upperBound?.let { "-${converter(it)}" } ?: "+")
	}

	/**
	 * Bounds must stay ascending, because both rounding loops stop at the first bound above the
	 * duration.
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
