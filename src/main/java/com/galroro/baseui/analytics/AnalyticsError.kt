package com.galroro.baseui.analytics

/**
 * An error as analytics reports it; errorName is the reported label.
 */
interface AnalyticsError {
    val errorName: String
}
