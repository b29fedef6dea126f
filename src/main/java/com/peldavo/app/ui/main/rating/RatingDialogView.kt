/*
 * Moxy keeps the last dismiss command in its queue and replays it to a view that re-attaches.
 */
package com.peldavo.app.ui.main.rating

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RatingDialogView : MvpView {

    fun dismissDialog()
}
