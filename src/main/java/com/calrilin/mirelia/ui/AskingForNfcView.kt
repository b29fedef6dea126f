package com.calrilin.mirelia.ui

import com.galroro.baseui.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The NFC question screen: the presenter tells it to start the capture, with isSecondary set by
 * the button the user chose.
 */
interface AskingForNfcView : BaseView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun launchNfcCapture(isSecondary: Boolean)
}
