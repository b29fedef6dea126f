/*
 * Gives Moxy a new DocumentPhotoViewState, through which the presenter's view commands are routed
 * and replayed.
 */
package com.peldavo.app.ui.main.profile.document

import app.document.DocumentPhotoViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ViewDocumentPhotoFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentPhotoViewState()
    }

}
