package com.peldavo.app.ui.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by the presenter's class name followed by "$$ViewStateProvider"
class `MainTabsActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new MainViewState is built on each call, so no two presenters share one.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return MainViewState()
    }
}
