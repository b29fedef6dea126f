/*
 * View contract for a titled message; AddToEndSingleStrategy keeps only the latest command for
 * replay.
 */
package app.about.view

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface MessageView : CaptureView{
    fun showMessage(title: String, message: String)
}
