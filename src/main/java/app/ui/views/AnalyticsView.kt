/*
 * Declares commands to show analytics for a face-capture module and context, and to close the
 * screen. OneExecutionStateStrategy delivers each call once, without replaying it.
 */
package app.ui.views

import app.facecapture.FaceCaptureModule
import app.mvp.router.RouterActions
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AnalyticsView : RouterActions {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAnalytics(faceCaptureModule: FaceCaptureModule, analyticsContext: AnalyticsContext)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()
}
