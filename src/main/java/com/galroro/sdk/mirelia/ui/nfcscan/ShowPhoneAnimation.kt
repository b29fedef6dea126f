/*
 * Swaps in a new phone animator from createPhoneAnimatorFor with RestartSearchAnimationAction
 * passed on. Any started animator is cancelled first, and the new one starts only while searching
 * is enabled.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

internal class ShowPhoneAnimation(val view: NFcReadingStatesView) : () -> Unit {
	override fun invoke() {
		view.phoneAnimator?.run {
			if (isStarted) view.phoneAnimator?.cancel()
		}
		val animator = NFcReadingStatesView.createPhoneAnimatorFor(
			view,
			1,
			500,
			RestartSearchAnimationAction(view)
		)
		if (view.searchingAnimationEnabled) animator.start()
		view.phoneAnimator = animator
	}
}
