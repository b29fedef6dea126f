/*
 * Commands are replayed to a re-attached view, except the rate prompt, which runs only if a view
 * is attached when the presenter calls it.
 */
package com.peldavo.app.ui.main.rating

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RatingPopupView : CaptureView, RatingBaseView {

    @StateStrategyType(SkipStrategy::class)
    fun showRatePrompt()
}
