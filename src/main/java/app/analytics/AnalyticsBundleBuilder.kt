/*
 * Builds a Bundle of analytics params through chained calls. A null value leaves its key out
 * instead of storing null, so absent data adds no key.
 */
package app.analytics

import android.os.Bundle
import com.galroro.baseui.analytics.AnalyticsState

class AnalyticsBundleBuilder {
	val bundle = Bundle()
	fun putString(key: String, value: String?): AnalyticsBundleBuilder {
		value?.let { bundle.putString(key, value) }
		return this
	}

	fun putInt(key: String, value: Int?): AnalyticsBundleBuilder {
		value?.let { bundle.putInt(key, value) }
		return this
	}

	fun putLong(key: String, value: Long?): AnalyticsBundleBuilder {
		value?.let { bundle.putLong(key, value) }
		return this
	}

	fun putDouble(key: String, value: Double?): AnalyticsBundleBuilder {
		value?.let { bundle.putDouble(key, value) }
		return this
	}

	fun putStates(key: String, states: Collection<AnalyticsState>?): AnalyticsBundleBuilder {
		if (!states.isNullOrEmpty()) {
			// All states go under one key, joined with the default ", " separator, so states "a"
			// and "b" give "a, b". A null or empty collection adds nothing.
			bundle.putString(key, states.joinToString { it.stateName })
		}
		return this
	}
}
