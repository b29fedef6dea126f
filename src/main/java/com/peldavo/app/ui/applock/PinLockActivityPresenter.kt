package com.peldavo.app.ui.applock

import app.mvp.router.RouterActions
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.Screen
import moxy.InjectViewState

@InjectViewState
class PinLockActivityPresenter : BaseAppRouterPresenter<AppLockSetupView, RouterActions>() {

    override fun injectDependencies() {
        appComponent.injectPinLockActivityPresenter(this)
    }

    /**
     * The check runs only at exactly attemptLimit characters. With a limit of 4, "12" just clears
     * the error and "1234" is checked. A fifth character only clears the error again.
     */
    fun onPinChanged(value: String) {
        if (value.length == appLock.attemptLimit) {
            checkEnteredPin(value)
        } else {
            viewState.clearError()
        }
    }

    override fun onAttach() {
        super.onAttach()
        // Enter and exit use the same story and screen, so the two analytics events pair up.
        analyticsScreenInteractor.openScreen(AppAnalyticsUserStory.LockScreen, Screen.LockScreen)
    }

    override fun onDetach() {
        super.onDetach()
        analyticsScreenInteractor.endUserStoryView(AppAnalyticsUserStory.LockScreen, Screen.LockScreen)
    }

    private fun checkEnteredPin(pin: String) {
        if (appLock.lockScreenState.verifyPassword(pin)) {
            viewState.showSetupError()
        } else {
            viewState.showSetupSuccess()
        }
    }
}
