/*
 * Supplies AskSelfieViewStateProxy as the view state that buffers and replays commands for
 * AskSelfieView.
 */
package com.peldavo.app.ui.main.profile.askselfie

import app.main.AskSelfieViewStateProxy
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AskSelfieActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> {
    return AskSelfieViewStateProxy()
  }
}
