/*
 * Supplies Moxy with an IdentityFeedViewState as the view state for
 * BarcodeCaptureActivityPresenter.
 */
package com.peldavo.app.ui.qrscan

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.feed.views.IdentityFeedViewState

@Suppress("ClassName")
class `BarcodeCaptureActivityPresenter$$ViewStateProvider`
    : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        IdentityFeedViewState()
}
