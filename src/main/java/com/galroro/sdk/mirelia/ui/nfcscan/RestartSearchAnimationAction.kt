/*
 * Restarts the view's searching animation on a later main-loop pass through view.post, but only if
 * searching is enabled at invoke time.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

internal class RestartSearchAnimationAction(val view: NFcReadingStatesView) : () -> Unit {
	override fun invoke() = restartIfEnabled()

	private fun restartIfEnabled() {
		if (view.searchingAnimationEnabled) {
			view.post {
				restartSearchAnimation(view)
			}
		}
	}

	private fun restartSearchAnimation(view: NFcReadingStatesView) {
		view.startSearchingAnimation()
	}
}
