/*
 * Base view for registration progress screens. It adds nothing beyond CaptureView and uses
 * latest-call replay.
 */
package com.peldavo.app.ui.registration

import app.di2.CaptureView

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationProgressBaseView : CaptureView
