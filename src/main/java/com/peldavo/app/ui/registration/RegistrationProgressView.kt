/*
 * Router contract the registration screens call to navigate: completion, loading, back, app lock
 * setup, next screen, cancel dialog, welcome and progress screens. Each command is one-execution,
 * so Moxy runs it once and does not replay it when a view reattaches.
 */
package com.peldavo.app.ui.registration

import app.facecapture.FaceCaptureModule
import app.belriza.ChoiceResultView
import com.galroro.sdk.baseui.analytics.AnalyticsContext

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface RegistrationProgressView : ChoiceResultView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRegistrationComplete(faceCaptureModule: FaceCaptureModule, replace: Boolean,
                                 analyticsContext: AnalyticsContext)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()

    /**
     * Redeclared from ChoiceResultView to give it the one-execution strategy.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun navigateBackOrFinish()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideProgress()

    /** Restarts the app at the splash screen (after registration was cancelled). */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openSplashScreen()

    /** Opens the terms and privacy page. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPrivacyPolicy()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openAppLockSetup()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openNextScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCancelDialog()

    /**
     * onOpened defaults to null, so callers may leave it out; the implementer decides when it
     * runs.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRegistrationProgress(onOpened: (() -> Unit)? = null)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWelcome()
}
