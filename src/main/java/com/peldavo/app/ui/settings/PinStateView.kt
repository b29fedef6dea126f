/*
 * Adds no commands to CaptureView and gives PIN state screens their own view type.
 */
package com.peldavo.app.ui.settings

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface PinStateView : CaptureView
