/*
 * Routing view contract that adds a single analytics command, taking a capture module and its
 * analytics context, run once without replay.
 */
package app.analytics.view

import app.facecapture.FaceCaptureModule
import app.mvp.router.RouterActions
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface TrackingView : RouterActions {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEvent(
        module: FaceCaptureModule,
        componentContext: AnalyticsContext
    )
}
