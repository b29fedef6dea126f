/*
 * Moxy view for the registration tutorial. Its commands keep only their latest call for replay,
 * except showNextStep, which runs once and is not replayed on reattach.
 */
package app.registration.tutorial

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationTutorialView : CaptureView, TutorialView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextStep()
}
