/*
 * A registration state that requests face access for a tracking id and stores the returned token
 * with the app lock manager. On success it reports itself finished and moves to ResetStorageState.
 * If the request or the store step fails, it reports the error and moves to ErrorState holding
 * itself. The Disposable is kept in subscription so that BaseState can dispose it when the state
 * is stopped.
 */
package com.peldavo.app.data.registration.states

import app.registration.RegistrationDependencies
import com.peldavo.core.common.model.FaceAccessResponseBean
import io.reactivex.Completable
import io.reactivex.CompletableSource

/**
 * State that adds face after successful processing to your id
 */
class AddFaceState(private val trackingId: String) : BaseState() {
  override val stateName = "AddFace"

  override fun start(stateMachineContext: RegistrationDependencies) {
    val self = this
    subscription = stateMachineContext.coreApiManager.getFaceAccess(trackingId)
        .flatMapCompletable { storeFaceAccess(stateMachineContext, it) }
        .subscribe(
            { onFaceAccessStored(stateMachineContext, self) },
            { onFaceAccessFailed(stateMachineContext, self, it) })
  }

  private fun storeFaceAccess(
    stateMachineContext: RegistrationDependencies,
    faceAccessResponseBean: FaceAccessResponseBean
  ): CompletableSource {
    val token = faceAccessResponseBean.token
    // The save runs synchronously inside flatMapCompletable. If it throws, RxJava routes the
    // exception to onFaceAccessFailed, the same as a failed request.
    stateMachineContext.appLockManager.saveFaceAccessToken(token)
    return Completable.complete()
  }

  private fun onFaceAccessStored(stateMachineContext: RegistrationDependencies, self: AddFaceState) {
    // Completion is reported for this state before the machine switches to the next one.
    stateMachineContext.onStateFinished(self)
    stateMachineContext.setState(ResetStorageState())
  }

  private fun onFaceAccessFailed(
    stateMachineContext: RegistrationDependencies,
    self: AddFaceState,
    throwable: Throwable
  ) {
    stateMachineContext.onStateError(self, throwable)
    stateMachineContext.setState(ErrorState(throwable, self))
  }
}
