/*
 * Moxy view contract through which the main app lock screen shows errors, the chosen lock method,
 * setup screens and dismissal. The three error commands share the tag "error" under
 * ProgressStrategy. The state commands use add-to-end-single, so only the latest copy of each is
 * replayed when the view reattaches.
 */
package com.peldavo.app.ui.applock

import app.di2.ScreenView
import app.strategy.ProgressStrategy
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AppLockMainView : ScreenView {
    @StateStrategyType(
        tag = "error",
        value = ProgressStrategy::class
    )
    fun showErrorDialog(message: CharSequence, title: CharSequence?, hideTitle: Boolean)

    @StateStrategyType(
        tag = "error",
        value = ProgressStrategy::class
    )
    fun showFaceError()

    @StateStrategyType(
        tag = "error",
        value = ProgressStrategy::class
    )
    fun showPinError()

    @StateStrategyType(
        value = AddToEndSingleStrategy::class
    )
    fun showLockMethod(appLockMethod: AppLockMethod)

    @StateStrategyType(
        value = AddToEndSingleStrategy::class
    )
    fun showSetupScreen()

    @StateStrategyType(
        value = AddToEndSingleStrategy::class
    )
    fun showSetupDone()

    /**
     * SingleStateStrategy clears all queued commands and keeps only this one, so a reattached view
     * replays just the dismissal.
     */
    @StateStrategyType(
        value = SingleStateStrategy::class
    )
    fun dismiss()
}
