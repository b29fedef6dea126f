/*
 * Joins step and feed view contracts into one Moxy view, defaulting to AddToEndSingleStrategy.
 */
package app.alerts.view

import app.capture.ui2.StepBaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface FeedStartView : StepBaseView, FeedView
