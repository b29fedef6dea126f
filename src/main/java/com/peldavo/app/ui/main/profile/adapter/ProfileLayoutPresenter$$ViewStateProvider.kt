package com.peldavo.app.ui.main.profile.adapter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by the presenter's class name followed by "$$ViewStateProvider".
class `ProfileLayoutPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ProfileViewState()
}
