/*
 * Gives Moxy a new RatingViewState whenever the rate-suggestion presenter needs one.
 */
package com.peldavo.app.ui.main.rating

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RateSuggestionActivityPresenter$$ViewStateProvider` :
    ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return RatingViewState()
    }
}
