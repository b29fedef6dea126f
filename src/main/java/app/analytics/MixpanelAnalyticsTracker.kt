/*
 * Keeps the Mixpanel user profile and OneSignal's external user id in step. setUserId identifies
 * the user in Mixpanel and passes Mixpanel's distinct id to OneSignal. Only after OneSignal
 * reports success is that id written to the profile's "$onesignal_user_id" property. Events are
 * not sent through this tracker, and flush pushes Mixpanel's queue.
 */
package app.analytics

import android.app.Application
import android.os.Bundle
import com.calrilin.R
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.onesignal.OneSignal
import com.peldavo.core.common.analytics.AnalyticsEvent
import com.peldavo.core.common.analytics.SystemEvent
import org.json.JSONObject

class MixpanelAnalyticsTracker(private val application: Application) : AnalyticsTracker {

	private val mixpanel = MixpanelAPI.getInstance(application, application.getString(R.string.mixpanel_token))

	/**
	 * The handler holds the id it was built with. A failure is only logged, which leaves the
	 * profile property unchanged.
	 */
	private fun identifyOneSignalUser(id: String): OneSignal.OSExternalUserIdUpdateCompletionHandler {
		return object : OneSignal.OSExternalUserIdUpdateCompletionHandler {
			override fun onSuccess(results: JSONObject) {
				OneSignal.onesignalLog(
					OneSignal.LOG_LEVEL.VERBOSE, "Set external user id done with results: $results"
				)
				// The backslash stops Kotlin from reading "$" as a template, so the key starts
				// with a literal dollar sign.
				mixpanel.getPeople().set("\$onesignal_user_id", id)
			}

			override fun onFailure(error: OneSignal.ExternalIdError) {
				OneSignal.onesignalLog(
					OneSignal.LOG_LEVEL.VERBOSE, "Set external user id done with error: $error"
				)
			}
		}
	}

	override fun setUserId(userId: String) {
		mixpanel.identify(userId)
		mixpanel.getPeople().identify(userId)
		// OneSignal gets the id read back from mixpanel.getDistinctId() rather than userId, and that same
		// value is stored on success.
		val safeId = mixpanel.getDistinctId()
		OneSignal.setExternalUserId(safeId, identifyOneSignalUser(safeId))
	}

	override fun clearUser() {
		// Only the People profile is deleted; the identified id and the OneSignal external id are
		// not changed here.
		mixpanel.getPeople().deleteUser()
	}

	override fun setUserGroup(group: String?) = Unit

	override fun setUserProperties(properties: Map<String, String>) {
		properties.forEach { (k, v) ->
			mixpanel.getPeople().set(k, v)
		}
	}

	override fun logEvent(event: AnalyticsEvent, screenName: String?, params: Bundle?) = Unit

	override fun logSystemEvent(event: SystemEvent, params: Bundle?) = Unit

	/**
	 * Sends events and profile updates that Mixpanel has queued.
	 */
	override fun flush() {
		mixpanel.flush()
	}
}
