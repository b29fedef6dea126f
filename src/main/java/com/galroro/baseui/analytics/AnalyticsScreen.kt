package com.galroro.baseui.analytics

/**
 * A screen as analytics reports it; screenName is the reported label.
 */
interface AnalyticsScreen {
    val screenName: String
}
