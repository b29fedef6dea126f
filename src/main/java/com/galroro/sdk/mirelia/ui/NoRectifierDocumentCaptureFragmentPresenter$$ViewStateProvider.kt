/*
 * Supplies the view state for the no-rectifier capture presenter, building a new
 * HintPopupViewState on each getViewState call.
 */
package com.galroro.sdk.mirelia.ui

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.mirelia.ui.HintPopupViewState

open class `NoRectifierDocumentCaptureFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> {
    return HintPopupViewState()
  }
}
