/*
 * Drives the lock screen by registering itself as an ActionListener on
 * fingerprintAuthenticationCM. The manager's onSend, onRemove and onConfirm events become
 * lock-screen, loading and attempts-exceeded views, and onReset is ignored. Analytics are recorded
 * for the screen, the user story and fingerprint availability.
 */
package com.peldavo.app.ui.applock

import app.di.providers.ActionListener
import app.di.providers.ActionPresenter
import app.mvp.router.RouterActions
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.core.analytics.AppAnalyticsState
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.analytics.Screen
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class FingerprintLockActivityPresenter : BaseAppRouterPresenter<AppLockScreenView, RouterActions>(), ActionListener {

    @Inject
    internal lateinit var fingerprintAuthenticationCM: ActionPresenter

    override fun onSend() {
        viewState.showLockScreen()
    }

    override fun onRemove() {
        viewState.showLoading()
    }

    override fun onConfirm() {
        viewState.showAttemptsExceeded()
    }

    override fun onReset() {
        // No-op
    }

    fun showFingerprintCheckState() {
        analyticsScreenInteractor.openScreenWithoutStory(Screen.LockScreen, setOf(AppAnalyticsState.FingerprintCheck))
        viewState.showFingerprintPrompt()
    }

    /**
     * Falls back to the lock screen and records both the screen state and an error event.
     */
    fun showFingerprintUnavailable() {
        analyticsScreenInteractor.openScreenWithoutStory(Screen.LockScreen, setOf(AppAnalyticsState.FingerprintUnavailable))
        viewState.showLockScreen()
        analyticsCommonInteractor.trackError(ErrorMessage.FingerprintUnavailable)
    }

    /**
     * Runs on every attach, not only the first, so the keyguard is checked again each time.
     */
    override fun onAttach() {
        super.onAttach()
        viewState.checkKeyguardManager()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The subscription is added to the presenter's disposables and starts only when the first
        // view attaches, so events sent before then do not reach this listener.
        addDisposable(fingerprintAuthenticationCM.subscribe(this))
        analyticsUserStoryInteractor.pushUserStory(AppAnalyticsUserStory.LockScreen)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        analyticsScreenInteractor.endUserStoryView(AppAnalyticsUserStory.LockScreen, Screen.LockScreen)
    }

    override fun injectDependencies() {
        appComponent.injectFingerprintLockActivityPresenter(this)
    }
}
