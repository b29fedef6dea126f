package com.peldavo.app.ui.main.contacts.organize

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.ui.alerts.RequestsViewState

/**
 * Returns an instance of view state for the [OrganizeActivity]
 */
class `OrganizePresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Moxy uses this view state for OrganizePresenter; commands to OrganizeActivity go through it.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return RequestsViewState()
    }

}
