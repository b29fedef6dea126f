/*
 * Supplies Moxy with a ProgressErrorViewState typed to CaptureView for the wait fragment's
 * presenter.
 */
package com.peldavo.app.ui.applock

import app.di2.CaptureView
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FaceLockWaitFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ProgressErrorViewState<CaptureView>()
}
