package app.backup.ui

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Moxy settings contract; the close and no-internet commands are both kept and replayed on
 * reattach.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SettingsView : CaptureView {
    fun closeSettings()
    fun showNoInternet()
}
