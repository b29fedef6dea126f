/*
 * Replaces the view's phone animator. Any started one is cancelled, and a new one is built with
 * ShowPhoneAnimation passed to the factory. It starts only while searching is enabled.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

internal class ResetPhoneAnimation(val view: NFcReadingStatesView) : () -> Unit {
	override fun invoke() {
		view.phoneAnimator?.run {
			if (isStarted) view.phoneAnimator?.cancel()
		}
		val animator = NFcReadingStatesView.createPhoneAnimator(
			view,
			1,
			0,
			ShowPhoneAnimation(view),
			2
		)
		if (view.searchingAnimationEnabled) animator.start()
		view.phoneAnimator = animator
	}
}
