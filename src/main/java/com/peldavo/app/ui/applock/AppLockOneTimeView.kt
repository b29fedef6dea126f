/*
 * Moxy view contract for one-shot navigation and prompts in the app lock flow, built on
 * RouterActions and ChoiceResultView. Every command here uses OneExecutionStateStrategy, so it
 * runs once on the attached view and is not replayed after the view is recreated.
 */
package com.peldavo.app.ui.applock

import app.facecapture.FaceCaptureModule
import app.mvp.router.RouterActions
import app.belriza.ChoiceResultView
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AppLockOneTimeView : RouterActions, ChoiceResultView {
    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun finishView()

    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun navigateToWelcomeScreen()

    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun openAppLockSetup(
        faceSecretEntry: FaceCaptureModule,

        pinCredential: AnalyticsContext,

        canShowPinFallback: Boolean
    )

    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun showBiometricPrompt()

    @StateStrategyType(
        value = OneExecutionStateStrategy::class
    )
    fun showWaitFragment()
}
