/*
 * Gives Moxy a new DocumentTypeViewState, on every call, as the view state for the presenter.
 */
package com.peldavo.app.ui.main.adddoc

import app.adddoc.DocumentTypeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AskingForNfcFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentTypeViewState()
    }
}
