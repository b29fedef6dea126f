/*
 * Each call returns a new OnboardingViewState, which Moxy uses to hold and replay the commands
 * sent to BackupRestoreProgressActivityPresenter's view.
 */
package com.peldavo.app.ui.backup.restore

import app.capture.ui.OnboardingViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives BackupRestoreProgressActivityPresenter (view CaptureScreen) an OnboardingViewState.
 */
class `BackupRestoreProgressActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = OnboardingViewState()
}
