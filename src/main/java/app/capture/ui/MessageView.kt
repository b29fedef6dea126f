/*
 * Capture view that shows a text message; the latest message is kept and replayed on re-attach.
 */
package app.capture.ui

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MessageView : app.di2.CaptureView {

    fun showMessage(message: String)
}
