/*
 * Moxy finds this class by its name at runtime, and each call to getViewState builds a new view
 * state object.
 */
package com.peldavo.core.di.face.tour

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Gives BelriZaStep2FragmentPresenter its view state, app.belriza.BelriZaStep2ViewState. */
class `BelriZaStep2FragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = app.belriza.BelriZaStep2ViewState()
}
