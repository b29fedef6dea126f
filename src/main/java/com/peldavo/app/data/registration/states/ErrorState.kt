package com.peldavo.app.data.registration.states

import app.registration.RegistrationDependencies

/**
 * Resting state after a state failed: keeps the error and the state it came from. Registration
 * goes on only when the machine is moved on again (resume or a new capture).
 */
class ErrorState(val error: Throwable, val failedState: BaseState) : BaseState() {
  override val stateName = "Error"

  override fun start(stateMachineContext: RegistrationDependencies) = Unit
}
