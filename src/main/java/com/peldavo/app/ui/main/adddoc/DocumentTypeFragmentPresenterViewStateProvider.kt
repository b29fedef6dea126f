/*
 * Supplies the presenter's view state, an AddDocumentViewState that records view commands and
 * replays them.
 */
package com.peldavo.app.ui.main.adddoc

import app.adddoc.AddDocumentViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DocumentTypeFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AddDocumentViewState()
    }
}
