/*
 * Supplies a new ProfileViewState as the view state for the welcome presenter.
 */
package com.peldavo.app.ui.backup.restore

import app.capture.ui.ProfileViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BackupWelcomeFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ProfileViewState()
}
