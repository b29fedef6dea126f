package com.peldavo.app.data.registration.states

import app.registration.RegistrationDependencies
import subscriptions.Disposable
import utils.DisposableUtils

abstract class BaseState {
  var subscription: Disposable? = null

  abstract val stateName: String

  abstract fun start(stateMachineContext: RegistrationDependencies)

  /**
   * The subscription is disposed first, so the old state's callbacks cannot set another state
   * after the switch.
   */
  fun stop(stateMachineContext: RegistrationDependencies) {
    disposeSubscription()
    stateMachineContext.setState(NotRegisteredState())
  }

  fun disposeSubscription() {
    subscription?.let { DisposableUtils.dispose(it) }
    // Clearing the field makes further calls do nothing.
    subscription = null
  }
}
