/*
 * Moxy asks this provider for the presenter's view state, and it returns a new
 * BaseDocumentViewState that records view commands and replays them to an attaching view.
 */
package com.peldavo.app.ui.webview.indirect

import app.screen.contract.BaseDocumentViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CustomRequirementIndirectFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return BaseDocumentViewState()
    }
}
