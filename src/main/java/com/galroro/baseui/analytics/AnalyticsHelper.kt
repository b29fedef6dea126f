package com.galroro.baseui.analytics

/**
 * Screen open and close events of the capture screens (the role of analytics.AnalyticsScreenInteractor2,
 * with this package's AnalyticsContext); app.bridge.ScreenAnalyticsTracker implements both.
 */
interface AnalyticsHelper {
    fun onScreenStart(screen: AnalyticsScreen, analyticsContext: AnalyticsContext)

    fun onScreenStop(screen: AnalyticsScreen, analyticsContext: AnalyticsContext)
}
