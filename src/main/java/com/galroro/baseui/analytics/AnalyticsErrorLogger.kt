package com.galroro.baseui.analytics

/** The error reporter of the capture screens: the same role as analytics.AnalyticsError. */
typealias AnalyticsErrorLogger = analytics.AnalyticsError
