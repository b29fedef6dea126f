package com.peldavo.core.di.face.tour

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Gives BelriZaFragmentPresenter its view state, app.belriza.BelriZaViewState. */
class `BelriZaFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = app.belriza.BelriZaViewState()
}
