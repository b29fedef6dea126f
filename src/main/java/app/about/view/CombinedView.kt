/*
 * Combines the capture and action view contracts into one view type for presenters.
 */
package app.about.view

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface CombinedView: CaptureView, ActionView {

}
