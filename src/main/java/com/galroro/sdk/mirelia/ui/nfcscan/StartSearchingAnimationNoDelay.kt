/*
 * Opens the phone-animation chain only while searching is enabled. It cancels any started animator
 * and builds a new one through createPhoneAnimator with StartSearchingAnimation passed on, then
 * starts and stores it.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

class StartSearchingAnimationNoDelay(val view: NFcReadingStatesView) : () -> Unit {
	override fun invoke() {
		if (view.searchingAnimationEnabled) {
			view.phoneAnimator?.run {
				if (isStarted) view.phoneAnimator?.cancel()
			}
			val animator = NFcReadingStatesView.createPhoneAnimator(
				view,
				3,
				0,
				StartSearchingAnimation(view),
				2
			)
			if (view.searchingAnimationEnabled) animator.start()
			view.phoneAnimator = animator
		}
	}
}
