/*
 * Does nothing unless searching is enabled. Otherwise it cancels any started phone animator and
 * builds one with ResetPhoneAnimation passed on. It then starts and stores the new animator.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

internal class StartSearchingAnimation(val view: NFcReadingStatesView) : () -> Unit {
	override fun invoke() {
		if (view.searchingAnimationEnabled) {
			view.phoneAnimator?.run {
				if (isStarted) view.phoneAnimator?.cancel()
			}
			val animator = NFcReadingStatesView.createPhoneAnimatorFor(
				view,
				3,
				500,
				ResetPhoneAnimation(view)
			)
			if (view.searchingAnimationEnabled) animator.start()
			view.phoneAnimator = animator
		}
	}
}
