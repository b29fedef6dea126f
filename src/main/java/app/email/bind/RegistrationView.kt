/*
 * View commands for email registration: loading, submit state and email error keep their latest
 * call for replay, while the two one-time errors run once.
 */
package app.email.bind

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface RegistrationView : CaptureView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setLoading(isLoading: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInvalidEmailError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmailAlreadyBoundError()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSubmitEnabled(isSubmitEnabled: Boolean)

    /**
     * The tag groups this command, so a new email error replaces the stored one.
     */
    @StateStrategyType(AddToEndSingleStrategy::class, tag = "email")
    fun showEmailError(errorMessage: String)
}
