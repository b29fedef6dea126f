/*
 * Supplies a new DocumentTypeViewState each time the presenter asks for its view state.
 */
package com.calrilin.mirelia.ui.type

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DocumentTypeActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {

        return DocumentTypeViewState()
    }
}
