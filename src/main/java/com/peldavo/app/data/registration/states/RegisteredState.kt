package com.peldavo.app.data.registration.states

import app.core.support.PreferencesStore
import app.registration.RegistrationDependencies
import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor

/**
 * Resting state once registration is done. alreadyRegistered is true when the session was
 * registered before this machine was built (no registration ran in it). Reached by a registration,
 * it marks the session active, so the tutorial and the splash take the registered path.
 * analytics and preferences are fields for RegistrationStatesMembersInjector.
 */
class RegisteredState(val alreadyRegistered: Boolean) : BaseState() {
  override val stateName = "Registered"

  @JvmField
  var analytics: AnalyticsRegistrationInteractor? = null

  @JvmField
  var preferences: PreferencesStore? = null

  override fun start(stateMachineContext: RegistrationDependencies) {
    stateMachineContext.authManager.markSessionActive()
    stateMachineContext.onStateFinished(this)
  }
}
