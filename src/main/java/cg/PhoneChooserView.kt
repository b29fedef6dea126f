package cg

import app.di2.CaptureView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import phonechooser.PhoneChooserRouter

/**
 * The phone chooser screen: hosts the phone list fragment (see PhoneChooserViewState).
 */
interface PhoneChooserView : CaptureView, PhoneChooserRouter {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPhoneChooserFragment(phones: ArrayList<String>, selectedPhone: String?, allowEdit: Boolean)
}
