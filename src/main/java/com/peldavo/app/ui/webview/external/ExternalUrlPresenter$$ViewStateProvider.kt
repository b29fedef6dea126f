/*
 * Supplies ExternalUrlViewState as the view state for the external URL presenter's view commands.
 */
package com.peldavo.app.ui.webview.external

import ch.ExternalUrlViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ExternalUrlPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ExternalUrlViewState()
}
