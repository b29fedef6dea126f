/*
 * An entry state that does no work of its own: it reports itself finished at once and passes the
 * bitmap on to SaveFaceState.
 */
package com.peldavo.app.data.registration.states

import android.graphics.Bitmap
import app.registration.RegistrationDependencies

class StartRegistrationWithFaceState(private val bitmap: Bitmap) : BaseState() {
  override val stateName = "StartRegistrationWithFace"

  override fun start(stateMachineContext: RegistrationDependencies) {
    stateMachineContext.onStateFinished(this)
    stateMachineContext.setState(SaveFaceState(bitmap))
  }
}
