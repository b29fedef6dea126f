/*
 * Gives Moxy a new VerifyFaceViewState, each time it is asked, as the view state for
 * VerifyFaceActivityPresenter.
 */
package com.peldavo.app.ui.main.contacts.verify_face

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.analytics.view.VerifyFaceViewState

class `VerifyFaceActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return VerifyFaceViewState()
    }
}
