package com.peldavo.app.ui.main.profile.chooser.document

import app.belvanix.view.DocumentChooserViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this provider by its class name
class `DocumentChooserActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a fresh DocumentChooserViewState on every call; nothing is cached here.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentChooserViewState()
    }

}
