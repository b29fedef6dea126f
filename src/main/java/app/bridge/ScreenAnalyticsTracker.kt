/*
 * Forwards screen events from two analytics context types to AnalyticsScreenInteractor: view and
 * start calls go to openScreen, and exit and stop calls go to endUserStoryView, each passing the
 * context's user story and states.
 */
package app.bridge

import com.galroro.baseui.analytics.AnalyticsScreen
import analytics.AnalyticsScreenInteractor2
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsHelper
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.baseui.analytics.AnalyticsUserStory
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor

/**
 * Bridge implementation of [AnalyticsScreenInteractor2] that extracts [AnalyticsContext]
 * fields (user story, states) and delegates to [AnalyticsScreenInteractor].
 */
class ScreenAnalyticsTracker(
    // Domain analytics interactor that records screen open/close events
    private val analyticsScreenInteractor: AnalyticsScreenInteractor
) : AnalyticsScreenInteractor2, AnalyticsHelper {

    /**
     * Takes the sdk AnalyticsContext and reads its user story and states through the private
     * extensions at the bottom.
     */
    override fun sendScreenView(screen: AnalyticsScreen, analyticsContext: AnalyticsContext) {
        analyticsScreenInteractor.openScreen(analyticsContext.getUserStory(), screen, analyticsContext.getStates())
    }

    override fun sendScreenExit(screen: AnalyticsScreen, analyticsContext: AnalyticsContext) {
        analyticsScreenInteractor.endUserStoryView(analyticsContext.getUserStory(), screen, analyticsContext.getStates())
    }

    /**
     * This overload takes the baseui AnalyticsContext, which has no such extensions, so the null
     * fallback for states is written inline.
     */
    override fun onScreenStart(screen: AnalyticsScreen, analyticsContext: com.galroro.baseui.analytics.AnalyticsContext) {
        analyticsScreenInteractor.openScreen(analyticsContext.userStory, screen, analyticsContext.states ?: emptySet())
    }

    override fun onScreenStop(screen: AnalyticsScreen, analyticsContext: com.galroro.baseui.analytics.AnalyticsContext) {
        analyticsScreenInteractor.endUserStoryView(analyticsContext.userStory, screen, analyticsContext.states ?: emptySet())
    }

    /**
     * A null states set becomes an empty set, so the interactor never receives null states.
     */
    private fun AnalyticsContext.getStates(): Set<AnalyticsState> = states ?: emptySet()

    private fun AnalyticsContext.getUserStory(): AnalyticsUserStory = userStory
}
