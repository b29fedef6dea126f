/*
 * Sets out the contract that every analytics backend implements, with no-op defaults for system
 * events and flush. It also has two helpers that flatten a Bundle into JSON or a string map for
 * SDKs that need those forms.
 */
package app.analytics

import android.os.Bundle
import com.peldavo.core.common.analytics.AnalyticsEvent
import com.peldavo.core.common.analytics.SystemEvent
import org.json.JSONObject

interface AnalyticsTracker {
	fun setUserId(userId: String)
	fun clearUser()
	fun setUserGroup(group: String?)
	fun setUserProperties(properties: Map<String, String>)
	fun logEvent(event: AnalyticsEvent, screenName: String? = null, params: Bundle? = null)
	fun logSystemEvent(event: SystemEvent, params: Bundle?) {}

	/**
	 * Sends what the SDK has queued; SDKs that send at once have nothing to do.
	 */
	fun flush() {}

	fun bundleToJson(params: Bundle?): JSONObject? {
		// Null params give null rather than an empty object, so callers can choose the call
		// without properties.
		if (params == null) {
			return null
		}
		val json = JSONObject()
		for (key in params.keySet()) {
			json.put(key, params.get(key))
		}
		return json
	}

	fun bundleToStringMap(params: Bundle?): Map<String, String>? {
		if (params == null) {
			return null
		}
		val map = HashMap<String, String>()
		for (key in params.keySet()) {
			// Values are stored as their toString text, so a null value becomes the text "null"
			// instead of being dropped.
			map[key] = params.get(key).toString()
		}
		return map
	}
}
