package com.peldavo.app.data.registration.states

import app.registration.RegistrationDependencies
import io.reactivex.disposables.Disposable

/** The registration machine's states are these; RegistrationStateMachine and its dependencies name them so. */
typealias RegistrationState = BaseState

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
    subscription?.dispose()
    // Clearing the field makes further calls do nothing.
    subscription = null
  }
}
