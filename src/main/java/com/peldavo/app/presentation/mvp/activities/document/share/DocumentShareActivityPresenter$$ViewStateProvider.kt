/*
 * Gives Moxy a fresh DocumentShareFragmentViewState as the view state for
 * DocumentShareActivityPresenter.
 */
package com.peldavo.app.presentation.mvp.activities.document.share

import share.DocumentShareFragmentViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this class by its name.
class `DocumentShareActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return DocumentShareFragmentViewState()
    }
}
