package com.peldavo.app.ui.main.profile.chooser.document

import app.belvanix.view.ItemsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this provider by its class name
class `DocumentChooserFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a fresh ItemsViewState on every call; nothing is cached here.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return ItemsViewState()
    }

}
