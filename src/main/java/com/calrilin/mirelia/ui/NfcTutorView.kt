package com.calrilin.mirelia.ui

import com.galroro.baseui.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The NFC tutorial screen; navigateBack comes from BaseView.
 */
interface NfcTutorView : BaseView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showHelpDialog()
}
