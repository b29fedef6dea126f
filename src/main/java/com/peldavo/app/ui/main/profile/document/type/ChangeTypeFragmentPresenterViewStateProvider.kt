/*
 * Supplies Moxy with a new WalletGroupsViewState as the view state for
 * ChangeTypeFragmentPresenter.
 */
package com.peldavo.app.ui.main.profile.document.type

import app.wallet.groups.WalletGroupsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChangeTypeFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = WalletGroupsViewState()
}
