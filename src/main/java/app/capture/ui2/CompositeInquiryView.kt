/*
 * Joins the step and inquiry view contracts into one Moxy view interface.
 */
package app.capture.ui2

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface CompositeInquiryView : StepBaseView, InquiryView
