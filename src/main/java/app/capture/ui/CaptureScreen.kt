/*
 * Joins the base capture view and ResultView into one screen; plain commands replay only their
 * latest call.
 */
package app.capture.ui

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface CaptureScreen : app.di2.CaptureView, ResultView
