package app.main

import app.di2.CaptureView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import selfie.AskSelfieRouter

/**
 * The ask-selfie screen (see AskSelfieViewStateProxy).
 */
interface AskSelfieView : CaptureView, AskSelfieRouter {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAskSelfieFragment(documentId: Long)
}
