package com.peldavo.app.data.registration.states

import app.registration.RegistrationDependencies

/**
 * Waits until the uploaded face (tracking id) is processed. A completed face goes on to AddFaceState
 * with the id the server reports; a face error or any other failure goes to ErrorState.
 */
class TrackFaceState(private val trackingId: String) : BaseState() {
  override val stateName = "TrackFace"

  override fun start(stateMachineContext: RegistrationDependencies) {
    val self = this
    subscription = stateMachineContext.faceUploadManager.trackFace(trackingId)
        .subscribe(
            { onFaceProcessed(stateMachineContext, self, it) },
            { onTrackingFailed(stateMachineContext, self, it) })
  }

  private fun onFaceProcessed(stateMachineContext: RegistrationDependencies, self: TrackFaceState, faceId: String) {
    stateMachineContext.onStateFinished(self)
    stateMachineContext.setState(AddFaceState(faceId))
  }

  private fun onTrackingFailed(stateMachineContext: RegistrationDependencies, self: TrackFaceState, throwable: Throwable) {
    stateMachineContext.onStateError(self, throwable)
    stateMachineContext.setState(ErrorState(throwable, self))
  }
}
