package com.peldavo.app.data.registration.states

import app.registration.RegistrationDependencies

/**
 * Last step of a registration: resets the user's storage on the server (storage/reset) and saves
 * the user's storage key there (storage/settings/keys), then the
 * registration is done (RegisteredState). A failure goes to ErrorState; ResumeRegistrationState
 * comes back here for a completed registration.
 */
class ResetStorageState : BaseState() {
  override val stateName = "ResetStorage"

  override fun start(stateMachineContext: RegistrationDependencies) {
    val self = this
    subscription = stateMachineContext.coreApiManager.resetStorage()
        .subscribe(
            { onStorageReset(stateMachineContext, self) },
            { onResetFailed(stateMachineContext, self, it) })
  }

  private fun onStorageReset(stateMachineContext: RegistrationDependencies, self: ResetStorageState) {
    stateMachineContext.onStateFinished(self)
    stateMachineContext.setState(RegisteredState(false))
  }

  private fun onResetFailed(stateMachineContext: RegistrationDependencies, self: ResetStorageState, throwable: Throwable) {
    stateMachineContext.onStateError(self, throwable)
    stateMachineContext.setState(ErrorState(throwable, self))
  }
}
