/*
 * Supplies Moxy with the email chooser presenter's view state, building a new ItemListViewState on
 * every call.
 */
package com.peldavo.app.ui.main.profile.chooser.email

import app.email.chooser.ItemListViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EmailChooserFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return ItemListViewState()
    }
}
