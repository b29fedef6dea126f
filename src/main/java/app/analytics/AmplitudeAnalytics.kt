/*
 * Sends user identity, group, properties and events to the shared Amplitude instance. The
 * constructor initializes that instance with a key from resources and turns on foreground
 * tracking. Each later call fetches Amplitude.getInstance() again, so a tracker must be built
 * before these calls are used. Events are named by the screen name when one is given and by the
 * event name otherwise, with Bundle params turned into JSON properties.
 */
package app.analytics

import android.app.Application
import android.os.Bundle
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.calrilin.R
import com.peldavo.core.common.analytics.AnalyticsEvent
import com.peldavo.core.common.analytics.SystemEvent

class AmplitudeAnalytics(private val application: Application) : AnalyticsTracker {

	init {
		Amplitude.getInstance()
			.initialize(application, application.resources.getString(R.string.amplitude_api_key))
			.enableForegroundTracking(application)
	}

	override fun setUserId(userId: String) {
		Amplitude.getInstance().setUserId(userId)
	}

	override fun clearUser() {
		Amplitude.getInstance().setUserId(null)
		// After the user id is cleared, the device id is regenerated, so later events are not
		// linked to the previous user through the device.
		Amplitude.getInstance().regenerateDeviceId()
	}

	override fun setUserGroup(group: String?) {
		Amplitude.getInstance().setGroup("group", group)
	}

	override fun setUserProperties(properties: Map<String, String>) {
		val identify = Identify()
		properties.forEach { (k, v) ->
			identify.set(k, v)
		}
		Amplitude.getInstance().identify(identify, true)
	}

	override fun logEvent(event: AnalyticsEvent, screenName: String?, params: Bundle?) {
		val eventProperties = bundleToJson(params)
		// A screen name takes precedence, so a screen view is logged under the screen name rather
		// than the event name.
		val type = screenName ?: event.eventName
		if (eventProperties != null) {
			Amplitude.getInstance().logEvent(type, eventProperties)
		} else {
			Amplitude.getInstance().logEvent(type)
		}
	}

	override fun logSystemEvent(event: SystemEvent, params: Bundle?) = Unit

	override fun flush() {
		Amplitude.getInstance().uploadEvents()
	}
}
