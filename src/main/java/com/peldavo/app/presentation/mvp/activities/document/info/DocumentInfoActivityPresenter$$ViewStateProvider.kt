package com.peldavo.app.presentation.mvp.activities.document.info

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this class by its name.
class `DocumentInfoActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        // Each call returns a new view state instance.
        return DocumentInfoViewState()
    }
}
