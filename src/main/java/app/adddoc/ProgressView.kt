/*
 * Adds to CaptureView one command that turns a refreshing indicator on or off; it runs once and is
 * not replayed.
 */
package app.adddoc

import app.di2.CaptureView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ProgressView : CaptureView {
  @StateStrategyType(OneExecutionStateStrategy::class)
  fun setRefreshing(refreshing: Boolean)
}
