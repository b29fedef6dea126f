/*
 * Fingerprint setup view with loading, close, failure and a prompt marked for API 23 (M). For each
 * command, Moxy replays only its latest call when a view reattaches.
 */
package com.peldavo.app.ui.registration

import android.annotation.TargetApi
import android.os.Build

import app.di2.CaptureView

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface FingerprintSetupView : CaptureView {

    fun setLoading(loading: Boolean)

    fun close()

    fun showFailure()

    @TargetApi(Build.VERSION_CODES.M)
    fun showFingerprintPrompt()
}
