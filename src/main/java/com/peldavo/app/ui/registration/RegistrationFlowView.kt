/*
 * Registration flow view that adds showSetupComplete, run once by Moxy, to the capture and
 * progress view commands.
 */
package com.peldavo.app.ui.registration

import app.di2.CaptureView

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface RegistrationFlowView : CaptureView, RegistrationProgressView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSetupComplete()
}
