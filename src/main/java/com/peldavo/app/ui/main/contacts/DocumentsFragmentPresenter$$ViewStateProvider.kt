/*
 * Supplies Moxy with a new ContactsViewState whenever it asks for this presenter's view state.
 */
package com.peldavo.app.ui.main.contacts

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DocumentsFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return ContactsViewState()
    }
}
