/*
 * Registration step that registers without a selfie as soon as it starts, stores the token from
 * the face access reply with the app lock manager, then moves the machine to ResetStorageState. A
 * failure is reported for this state and the machine rests in ErrorState, which keeps this state
 * as the failed one.
 */
package com.peldavo.app.data.registration.states

import app.registration.RegistrationDependencies
import com.peldavo.core.common.model.FaceAccessResponseBean

/**
 * Registers without a selfie (registration/noface). Its face access reply is stored as AddFaceState
 * stores it, then the storage is reset; any failure goes to ErrorState.
 */
class StartRegistrationWithoutFaceState : BaseState() {
  override val stateName = "StartRegistrationWithoutFace"

  override fun start(stateMachineContext: RegistrationDependencies) {
    val self = this
    subscription = stateMachineContext.coreApiManager.registerWithoutFace()
        .subscribe(
            { onRegistered(stateMachineContext, self, it) },
            { onFailed(stateMachineContext, self, it) })
  }

  private fun onRegistered(
    stateMachineContext: RegistrationDependencies,
    self: StartRegistrationWithoutFaceState,
    faceAccessResponseBean: FaceAccessResponseBean
  ) {
    // The token is stored before the state is finished and the machine moves on, so the storage
    // reset runs with it saved.
    stateMachineContext.appLockManager.saveFaceAccessToken(faceAccessResponseBean.token)
    stateMachineContext.onStateFinished(self)
    stateMachineContext.setState(ResetStorageState())
  }

  private fun onFailed(
    stateMachineContext: RegistrationDependencies,
    self: StartRegistrationWithoutFaceState,
    throwable: Throwable
  ) {
    // The error is reported first, then ErrorState is entered with this state kept for a later
    // resume.
    stateMachineContext.onStateError(self, throwable)
    stateMachineContext.setState(ErrorState(throwable, self))
  }
}
