package analytics

import com.galroro.baseui.analytics.AnalyticsScreen
import com.galroro.sdk.baseui.analytics.AnalyticsContext

/**
 * Screen open and close events of the SDK's screens, with the user story and states of their
 * analytics context.
 */
interface AnalyticsScreenInteractor2 {
    fun sendScreenView(screen: AnalyticsScreen, analyticsContext: AnalyticsContext)

    fun sendScreenExit(screen: AnalyticsScreen, analyticsContext: AnalyticsContext)
}
