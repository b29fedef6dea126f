/*
 * Gives Moxy a new FaceCaptureViewState for AvatarCaptureResultPresenter, which holds the view
 * commands the presenter issues and passes them to the attached view.
 */
package com.peldavo.app.ui.main.profile.avatar

import app.facecapture3.FaceCaptureViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AvatarCaptureResultPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?>? {
        return FaceCaptureViewState()
    }
}
