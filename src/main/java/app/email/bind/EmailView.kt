package app.email.bind

import app.view.StartView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every method keeps only its latest call, which is replayed to a reattached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface EmailView : StartView {

    fun showLoadingIndicator()
    fun showMessage(error: String)
    fun showEmailFieldError(message: String)
    fun hideKeyboard()
    fun setButtonEnabled(isLoading: Boolean)
}
