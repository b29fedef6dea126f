package com.peldavo.core.di.face.tour

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this class by its name at runtime.
class `BelriZaFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = app.belriza.BelriZaViewState()
}
