/*
 * Adds LoadingView's one-shot loading, restore, success and credentials commands to the base
 * capture view.
 */
package app.capture.ui

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface CombinedCaptureView : app.di2.CaptureView, LoadingView
