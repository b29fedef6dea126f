/*
 * Gives Moxy a new OrganizeFragmentViewState each time a view state is requested.
 */
package com.peldavo.app.ui.main.contacts.organize

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.ui.alerts.OrganizeFragmentViewState

class `OrganizeFragmentPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return OrganizeFragmentViewState()
    }
}
