package com.calrilin.mirelia.ui.tour

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy a new DocumentCaptureTourStaticViewState whenever the presenter asks for one.
 */
class `DocumentCaptureTourStaticPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentCaptureTourStaticViewState()
    }
}
