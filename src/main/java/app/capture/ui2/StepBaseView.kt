/*
 * Joins CaptureView and InquiryView into one Moxy view whose commands replay only their latest
 * call.
 */
package app.capture.ui2

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface StepBaseView : CaptureView, InquiryView
