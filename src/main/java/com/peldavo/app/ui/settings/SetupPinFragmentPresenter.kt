/*
 * Drives the PIN screen in one of two modes chosen at construction: creating a new PIN by entering
 * and confirming it, or checking the current PIN against the app lock. The fragment calls
 * onPinEntered with each full-length entry. The presenter answers through viewState and, on
 * success, through the router's PIN callbacks. Step and savedPassword carry state between the two
 * entries of create mode.
 */
package com.peldavo.app.ui.settings

import com.calrilin.R
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.applock.AppLockMethod
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.core.analytics.ErrorMessage
import moxy.InjectViewState

@InjectViewState
class SetupPinFragmentPresenter(private val createNewPin: Boolean) : BaseAppRoutablePresenter<SetupPinView, PinNavigationView>() {
    private enum class Step {
        ENTER,
        RE_ENTER
    }

    /**
     * Holds the first entry of create mode until the confirmation arrives. A mismatch keeps it,
     * but the next first entry overwrites it.
     */
    private var savedPassword: String? = null
    private var step = Step.ENTER

    private fun handlePinCheck() {
        handleWrongPin()
    }

    private fun handleWrongPin() {
        analytics()
            .trackError(ErrorMessage.InvalidPIN, "change pin")
        viewState.showWrongPin(appLock.failedAttempts)
    }

    /**
     * Every step change clears the field first, so the next entry starts empty under the new
     * label.
     */
    private fun updateViewState() {
        viewState.clearPin()
        if (createNewPin) {
            when (step) {
                Step.ENTER -> viewState.showLabel(R.string.create_a_pin)
                Step.RE_ENTER -> viewState.showLabel(R.string.label_reenter_pin)
            }
        } else {
            viewState.showLabel(R.string.enter_current_pin)
        }
    }

    private fun setStep(newStep: Step) {
        step = newStep
        updateViewState()
    }

    fun analytics(): AnalyticsReporter = analyticsCommonInteractor

    private fun vibrateOnError() {
        viewState.vibrate()
    }

    override fun onAttach() {
        super.onAttach()
        updateViewState()
    }

    override fun inject() {
        appComponent.injectSetupPinFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setKeyboardVisible(true)
        viewState.setMaxPinLength(appLock.attemptLimit)
    }

    /**
     * In create mode, entering 1234 then 1243 returns to ENTER with a vibration and a mismatch
     * event. Entering 1234 twice stores the PIN, switches the lock method to PIN and notifies the
     * router.
     */
    fun onPinEntered(password: String) {
        if (createNewPin) {
            if (step == Step.ENTER) {
                savedPassword = password
                setStep(Step.RE_ENTER)
            } else {
                if (password != savedPassword) {
                    setStep(Step.ENTER)
                    vibrateOnError()
                    viewState.showPinMismatch()
                } else {
                    appLock.setPin(password)
                    appLock.setLockMethod(AppLockMethod.PIN)
                    analytics().disableAnalytics()
                    viewState.setKeyboardVisible(false)
                    router?.onPinCreated()
                }
            }
        } else {
            // Verification fails outright while the lock screen is showing, whatever password is
            // entered.
            if (!appLock.isLockScreenVisible && appLock.lockScreenState.verifyPassword(password)) {
                appLock.clearAttempts()
                router?.onPinVerified()
            } else {
                viewState.clearPin()
                handlePinCheck()
            }
        }
    }

    override fun getRouterClass(): Class<PinNavigationView> {
        return PinNavigationView::class.java
    }
}
