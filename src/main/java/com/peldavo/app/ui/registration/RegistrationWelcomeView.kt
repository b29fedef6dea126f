/*
 * Welcome screen view. showAvatarUrl keeps only its latest URL, which Moxy replays to a reattached
 * view.
 */
package com.peldavo.app.ui.registration

import app.di2.CaptureView

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationWelcomeView : CaptureView {

    fun showAvatarUrl(url: String)
}
