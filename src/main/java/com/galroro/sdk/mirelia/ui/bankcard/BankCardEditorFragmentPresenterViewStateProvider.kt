/*
 * Gives moxy a new BankCardEditorViewState each time one is requested, and the presenter's
 * viewState commands pass through it to the attached view.
 */
package com.galroro.sdk.mirelia.ui.bankcard

import app.bankcard.BankCardEditorViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BankCardEditorFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return BankCardEditorViewState()
    }
}
