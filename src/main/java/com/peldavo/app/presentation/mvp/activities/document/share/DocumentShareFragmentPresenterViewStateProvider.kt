/*
 * Gives Moxy a new DocumentImagesShareViewState, which the presenter's viewState uses to record
 * view commands and replay them to views.
 */
package com.peldavo.app.presentation.mvp.activities.document.share

import share.DocumentImagesShareViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DocumentShareFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentImagesShareViewState()
    }
}
