package app.backup.ui

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Moxy export contract whose only command, closing the screen, is kept and replayed to a
 * reattached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ExportView : CaptureView {
    fun closeExport()
}
