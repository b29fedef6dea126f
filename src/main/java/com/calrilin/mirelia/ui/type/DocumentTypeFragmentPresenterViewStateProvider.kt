/*
 * Gives Moxy the view state that stands between DocumentTypeFragmentPresenter and its
 * DocumentTypeListView.
 */
package com.calrilin.mirelia.ui.type

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DocumentTypeFragmentPresenter$$ViewStateProvider` :
    ViewStateProvider() {
    /**
     * Each call returns a new DocumentTypeListViewState.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentTypeListViewState()
    }
}
