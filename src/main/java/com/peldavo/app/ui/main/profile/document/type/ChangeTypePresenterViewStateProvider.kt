/*
 * Gives Moxy a new ChangeTypeViewState to hold the view state of ChangeTypePresenter.
 */
package com.peldavo.app.ui.main.profile.document.type

import app.wallet.groups.ChangeTypeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChangeTypePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = ChangeTypeViewState()
}
