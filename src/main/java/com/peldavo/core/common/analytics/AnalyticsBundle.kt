/*
 * Wraps an Android Bundle of analytics parameters in chainable setters. Each put returns this same
 * instance. A null value, or a null or empty state collection, leaves the key out instead of
 * storing it.
 */
package com.peldavo.core.common.analytics

import android.os.Bundle
import com.galroro.baseui.analytics.AnalyticsState

class AnalyticsBundle {
    val bundle = Bundle()

    fun putString(key: String, value: String?): AnalyticsBundle {
        value?.let { bundle.putString(key, it) }
        return this
    }

    fun putStates(key: String, states: Collection<AnalyticsState>?): AnalyticsBundle {
        if (!states.isNullOrEmpty()) {
            // Stores all state names as one string joined with the default ", " separator, so two
            // states give "A, B".
            val stateNames = states.joinToString { it.stateName }
            bundle.putString(key, stateNames)
        }
        return this
    }

    fun putLong(key: String, value: Long?): AnalyticsBundle {
        value?.let { bundle.putLong(key, it) }
        return this
    }

    fun putInt(key: String, value: Int?): AnalyticsBundle {
        value?.let { bundle.putInt(key, it) }
        return this
    }

    fun putDouble(key: String, value: Double?): AnalyticsBundle {
        value?.let { bundle.putDouble(key, it) }
        return this
    }
}
