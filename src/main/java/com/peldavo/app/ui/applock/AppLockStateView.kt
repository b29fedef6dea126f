/*
 * View contract for the app lock state that adds a message with an enabled flag and an
 * unlock-success command to the one-shot actions; both new commands are queued add-to-end-single.
 */
package com.peldavo.app.ui.applock

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(
    value = AddToEndSingleStrategy::class
)
interface AppLockStateView : CaptureView, AppLockOneTimeView {
    fun showMessage(messageRes: Int, enabled: Boolean)

    fun showUnlockSuccess()
}
