/*
 * Supplies the view state object that the web view presenter's commands are routed through;
 * IdentityRequestViewState is always returned.
 */
package com.peldavo.app.ui.webview

import app.identity.request.IdentityRequestViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BaseWebViewActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = IdentityRequestViewState()
}
