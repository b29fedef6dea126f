/*
 * Gives the presenter a ProgressErrorViewState, which carries its progress and error commands to
 * the view.
 */
package com.peldavo.app.ui.applock

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DeleteAccountFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ProgressErrorViewState<AppLockBaseView>()
    }
}
