/*
 * Sends user identity, user properties and events to Firebase Analytics, and also sets the user id
 * in Crashlytics. Event names and property keys have spaces replaced by underscores. User groups
 * and system events are ignored.
 */
package app.analytics

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldavo.core.common.analytics.AnalyticsEvent
import com.peldavo.core.common.analytics.SystemEvent

class FirebaseAnalyticsTracker(application: Application) : AnalyticsTracker {

	private val firebase = FirebaseAnalytics.getInstance(application)

	override fun setUserId(userId: String) {
		FirebaseCrashlytics.getInstance().setUserId(userId)
		firebase.setUserId(userId)
	}

	override fun clearUser() {
		// Crashlytics is cleared with an empty string and Analytics with null.
		FirebaseCrashlytics.getInstance().setUserId("")
		firebase.setUserId(null)
	}

	override fun setUserGroup(group: String?) {
	}

	override fun setUserProperties(properties: Map<String, String>) {
		properties.forEach { (k, v) ->
			val key = k.replace(' ', '_')
			firebase.setUserProperty(key, v)
		}
	}

	override fun logEvent(event: AnalyticsEvent, screenName: String?, params: Bundle?) {
		// The screen name takes precedence over the event name, and its spaces become underscores
		// in the same way as property keys.
		val name = (screenName ?: event.eventName).replace(' ', '_')
		// Firebase is given a new Bundle with the caller's entries, not the caller's own instance.
		val value = params?.let { Bundle(it) }
		firebase.logEvent(name, value)
	}

	override fun logSystemEvent(event: SystemEvent, params: Bundle?) = Unit
}
