/*
 * View contract for an email step; every command keeps only its latest call for replay.
 */
package app.email.bind

import app.view.StartView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface EmailView : StartView {

    fun showResendMessage()
    fun setCode(code: String)
    fun setEmail(email: String)
    fun performShowKeyboard()
}
