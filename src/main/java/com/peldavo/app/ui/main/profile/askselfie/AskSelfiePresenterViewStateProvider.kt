/*
 * Supplies RootViewState as the view state for AskSelfiePresenter's RootView commands.
 */
package com.peldavo.app.ui.main.profile.askselfie

import app.main.RootViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AskSelfiePresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> {
    return RootViewState()
  }
}
