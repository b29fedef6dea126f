/*
 * App lock setup view that also acts as its own AppLockSetupRouter, with latest-call replay.
 */
package com.peldavo.app.ui.registration

import app.di2.CaptureView

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SetupRegistrationAppLockView : CaptureView, AppLockSetupRouter
