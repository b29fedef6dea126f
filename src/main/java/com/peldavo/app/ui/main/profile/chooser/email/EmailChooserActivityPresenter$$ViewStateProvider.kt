/*
 * Gives Moxy a new EmailChooserViewState whenever EmailChooserActivityPresenter needs its view
 * state.
 */
package com.peldavo.app.ui.main.profile.chooser.email

import app.email.chooser.EmailChooserViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EmailChooserActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EmailChooserViewState()
}
