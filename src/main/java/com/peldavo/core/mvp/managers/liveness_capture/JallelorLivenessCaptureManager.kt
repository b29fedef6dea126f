/*
 * Relays liveness capture events by being a LivenessCaptureListener itself. Each callback passes
 * postAction, inherited from MvpManager, a lambda that calls the same method with the same
 * arguments on the listener it is given.
 */
package com.peldavo.core.mvp.managers.liveness_capture

import com.peldavo.core.mvp.managers.MvpManager
import feature.biometrics.liveness.api.LivenessCaptureListener

class JallelorLivenessCaptureManager : MvpManager<LivenessCaptureListener>(),
  LivenessCaptureListener {

  override fun onLivenessCaptureCancel() = postAction { it.onLivenessCaptureCancel() }

  /**
   * A null error is forwarded as is, with no check or wrapping.
   */
  override fun onLivenessCaptureError(e: Throwable?) = postAction { it.onLivenessCaptureError(e) }

  override fun onLivenessProcessing(progress: Double, message: String?) = postAction {
    it.onLivenessProcessing(progress, message)
  }

  override fun onLivenessCaptureFailed(reason: String?, feedback: String?) = postAction {
    it.onLivenessCaptureFailed(reason, feedback)
  }

  override fun onLivenessCaptureStarted(token: String) = postAction {
    it.onLivenessCaptureStarted(token)
  }

  override fun onLivenessCaptureFinish(trackingId: String) = postAction {
    it.onLivenessCaptureFinish(trackingId)
  }
}
