package com.peldavo.app.ui.main.feed

import app.feed.FeedViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Moxy finds this provider by the presenter's class name followed by "$$ViewStateProvider". */
class `FeedFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FeedViewState()
}
