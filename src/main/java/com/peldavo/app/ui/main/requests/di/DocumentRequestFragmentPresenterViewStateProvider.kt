package com.peldavo.app.ui.main.requests.di

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.photo.view.DocumentVerificationViewState

class `DocumentRequestFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Gives the presenter DocumentVerificationViewState as its view state.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentVerificationViewState()
    }
}
