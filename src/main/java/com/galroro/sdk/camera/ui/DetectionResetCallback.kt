/*
 * Runs as a no-argument callback that resets the detection view: it shows progress, passes error
 * resource 0, and sets the countdown text to zero.
 */
package com.galroro.sdk.camera.ui

import app.camera.ui.PreviewView2

class DetectionResetCallback(
    private val presenter: BaseDetectionFragmentPresenter<PreviewView2>,
    private val owner: BaseDetectionFragmentPresenter.DetectionCountdownTimer
) : Function0<Unit> {

    override fun invoke() {
        presenter.viewState.showProgress()

        presenter.viewState.showErrorRes(0)
        owner.updateCountdownText(0L)
    }
}
