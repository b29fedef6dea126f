/*
 * Commands the PIN setup presenter sends to its screen. Most keep their latest call for replay
 * after recreation, while vibrate runs once so a restored screen does not vibrate again.
 */
package com.peldavo.app.ui.settings

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SetupPinView : CaptureView {

    fun showLabel(label: Int)

    fun clearPin()

    fun showPinMismatch()

    fun setMaxPinLength(setMaxPinLength: Int)

    fun showWrongPin(attemptsLeft: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun vibrate()

    fun setKeyboardVisible(visible: Boolean)
}
