package com.peldavo.app.data.registration.states

import app.registration.RegistrationDependencies

/**
 * Resting state before a registration starts (and after one is stopped or dropped): nothing runs.
 */
class NotRegisteredState : BaseState() {
  override val stateName = "NotRegistered"

  override fun start(stateMachineContext: RegistrationDependencies) = Unit
}
