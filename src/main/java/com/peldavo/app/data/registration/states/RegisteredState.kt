package com.peldavo.app.data.registration.states

import app.core.support.PreferencesStore
import app.registration.RegistrationDependencies
import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor

/**
 * Resting state once registration is done. alreadyRegistered is true when the session was
 * registered before this machine was built (no registration ran in it).
 * analytics and preferences are fields for RegistrationStatesMembersInjector.
 */
class RegisteredState(val alreadyRegistered: Boolean) : BaseState() {
  override val stateName = "Registered"

  @JvmField
  var analytics: AnalyticsRegistrationInteractor? = null

  @JvmField
  var preferences: PreferencesStore? = null

  override fun start(stateMachineContext: RegistrationDependencies) {
    stateMachineContext.onStateFinished(this)
  }
}
