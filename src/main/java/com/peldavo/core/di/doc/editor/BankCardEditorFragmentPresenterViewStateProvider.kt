/*
 * Supplies a new BankCardEditorViewState whenever Moxy requests this presenter's view state.
 */
package com.peldavo.core.di.doc.editor

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `BankCardEditorFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = BankCardEditorViewState()
}
