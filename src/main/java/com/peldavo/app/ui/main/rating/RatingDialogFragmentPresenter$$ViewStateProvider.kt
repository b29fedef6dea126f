/*
 * Gives Moxy a new DialogViewState whenever the rating dialog presenter needs one.
 */
package com.peldavo.app.ui.main.rating

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RatingDialogFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return DialogViewState()
    }
}
