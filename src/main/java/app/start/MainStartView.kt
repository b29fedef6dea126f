/*
 * Moxy view contract for the start screen. It joins capture and deep-link handling with the splash
 * screen, consent dialogs, permission rationale, onboarding, progress and Branch session
 * callbacks. Methods declared here carry no annotation of their own, so they use the interface's
 * AddToEndSingleStrategy. Methods inherited from DeepLinkView keep their one-shot strategy.
 */
package app.start

import app.di2.CaptureView
import io.branch.referral.Branch
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface MainStartView : CaptureView, DeepLinkView {
    fun showSplash()
    fun showTermsDialog(dialogResultListener: () -> Unit)
    fun showPrivacyDialog(dialogResultListener: () -> Unit)
    fun showPermissionRationale(dialogKey: Int, text: Int, resultListener: () -> Unit)
    fun showOnboarding(dialogResultListener: () -> Unit)
    fun hideSplash()
    fun showAppDeduped(billboardYesClickListener: () -> Unit, billboardCancelClickListener: () -> Unit)
    fun showSkipButton()
    fun showProgress(firstSmallCubeAnimId: Int)
    fun onBranchSessionStarted(sessionParams: Branch.BranchReferralInitListener)
    fun onBranchSessionError(sessionParams: Branch.BranchReferralInitListener)
}
