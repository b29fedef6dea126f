/*
 * Rating message commands and router commands, each delivered once by Moxy and not replayed when
 * the view re-attaches.
 */
package com.peldavo.app.ui.main.rating

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.mvp.router.RouterView

@StateStrategyType(OneExecutionStateStrategy::class)
interface RatingMessageView : RouterView {

    fun openStore()

    fun showFeedbackForm()

    fun showMessageResource(messageResId: Int)
}
