/*
 * Gives DocumentDetailsFragmentPresenter a new DocumentViewState each time getViewState is called.
 */
package com.peldavo.app.ui.main.profile.document

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.document.DocumentViewState

class `DocumentDetailsFragmentPresenter$$ViewStateProvider` : ViewStateProvider(){

    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentViewState()
    }
}
