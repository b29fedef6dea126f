/*
 * Reports events to the Adjust SDK. Construction starts Adjust with a token and environment read
 * from string resources, and registers activity callbacks that pass resume and pause to Adjust. An
 * event with its own token is sent with its params as callback parameters. Without a token, only
 * screen views of the screens listed in eventTokens are sent. User and system-event calls do
 * nothing here.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.calrilin.R
import com.peldavo.core.analytics.Screen
import com.peldavo.core.common.analytics.AnalyticsEvent
import com.peldavo.core.common.analytics.SystemEvent

class AdjustAnalytics(application: Application) : AnalyticsTracker {

	/**
	 * Screens with a fixed Adjust token; screen views for any other screen are dropped.
	 */
	private val eventTokens = mapOf(
		Screen.Documents to "i8uo19",
		Screen.DocumentSummary to "c8u4g6"
	)

	init {
		val token = application.resources.getString(R.string.adjust_app_token)
		val buildType = application.resources.getString(R.string.adjust_environment)

		Adjust.onCreate(AdjustConfig(application, token, buildType))
		// These callbacks see every activity in the app, so Adjust gets a resume or pause for each
		// activity change.
		application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
	}

	override fun setUserId(userId: String) = Unit
	override fun clearUser() = Unit
	override fun setUserGroup(group: String?) = Unit
	override fun setUserProperties(properties: Map<String, String>) = Unit

	override fun logEvent(event: AnalyticsEvent, screenName: String?, params: Bundle?) {
		if (event.eventToken != null) {
			val e = AdjustEvent(event.eventToken)
			// Null params give a null map and no parameters; each value is turned into text with
			// toString.
			bundleToStringMap(params)?.forEach { (k, v) ->
				e.addCallbackParameter(k, v)
			}
			Adjust.trackEvent(e)
		} else if (screenName != null) {
			// Screen views arrive as "v <screen name>"
			eventTokens.forEach { (screen, token) ->
				if (screenName == "v " + screen.screenName) {
					Adjust.trackEvent(AdjustEvent(token))
				}
			}
		}
	}

	override fun logSystemEvent(event: SystemEvent, params: Bundle?) = Unit

	private class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
		override fun onActivityResumed(activity: Activity) = Adjust.onResume()
		override fun onActivityPaused(activity: Activity) = Adjust.onPause()
		override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
		override fun onActivityDestroyed(activity: Activity) = Unit
		override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
		override fun onActivityStarted(activity: Activity) = Unit
		override fun onActivityStopped(activity: Activity) = Unit
	}
}
