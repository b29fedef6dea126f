/*
 * Moxy view contract for backup settings: the error dialog and progress value are kept and
 * replayed to a reattached view, while the saved and done messages run once only.
 */
package app.backup.ui

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface BackupSettingsView: CaptureView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSavedMessage()

	@StateStrategyType(OneExecutionStateStrategy::class)
    fun showDone()

    fun showErrorDialog()
    fun showProgressValue(value: Int)
}
