/*
 * Decides where an interrupted registration continues by fetching the registration status from the
 * core API. A 404 refreshes the session status and asks again once; other errors, or a failed
 * retry, end in ErrorState. The status summary picks the next state: INITIATED is resolved by the
 * face status, COMPLETED goes to ResetStorageState, and any other summary is an error. The face
 * status then chooses between uploading the saved file, tracking the face, adding it, starting
 * over or reporting the face error.
 */
package com.peldavo.app.data.registration.states

import app.registration.RegistrationDependencies
import com.galroro.sdk.facecapture.api.FaceStatus
import com.galroro.sdk.facecapture.manager.FaceErrorException
import com.galroro.sdk.http.errors.KnownApiException
import com.peldavo.core.network.responses.RegistrationStatus
import io.reactivex.SingleSource

/**
 * State responsible for resuming registrations if possible
 */
class ResumeRegistrationState : BaseState() {
  override val stateName = "ResumeRegistration"

  override fun start(stateMachineContext: RegistrationDependencies) {
    val self = this
    subscription = stateMachineContext.coreApiManager.getRegistrationStatus()
        .onErrorResumeNext { resumeOrFallback(stateMachineContext, it) }
        .subscribe(
            { onStatusReceived(self, stateMachineContext, it!!) },
            { onStatusFailed(stateMachineContext, self, it) })
  }

  private fun resumeOrFallback(
    stateMachineContext: RegistrationDependencies,
    throwable: Throwable
  ): SingleSource<RegistrationStatus> {
    // Only a KnownApiException with code 404 gets the retry. Any other error is rethrown inside
    // onErrorResumeNext, so RxJava 2 delivers it to onStatusFailed wrapped in a CompositeException
    // together with itself.
    return if (throwable is KnownApiException && throwable.httpCode == 404) {
      // The second status request is not guarded again, so a second 404 goes straight to
      // onStatusFailed.
      stateMachineContext.authManager.fetchSessionStatus().flatMap { stateMachineContext.coreApiManager.getRegistrationStatus() }
    } else throw throwable
  }

  private fun onStatusReceived(self: ResumeRegistrationState, stateMachineContext: RegistrationDependencies, status: RegistrationStatus) {
    // The next state is chosen first; only then is this state reported finished and replaced.
    val nextState = nextStateFor(status, stateMachineContext)
    stateMachineContext.onStateFinished(self)
    stateMachineContext.setState(nextState)
  }

  private fun onStatusFailed(
    stateMachineContext: RegistrationDependencies,
    self: ResumeRegistrationState,
    e: Throwable
  ) {
    stateMachineContext.onStateError(self, e)
    stateMachineContext.setState(ErrorState(e, self))
  }

  private fun nextStateFor(status: RegistrationStatus, stateMachineContext: RegistrationDependencies): BaseState {
    // Example: a COMPLETED summary leads to ResetStorageState without the face status being
    // examined.
    return when (status.summary) {
      // Application is still in registration, need to resume it
      RegistrationStatus.Summary.INITIATED -> faceStateFor(status, stateMachineContext)
      // Face was added successfully, meaning registration is completed
      RegistrationStatus.Summary.COMPLETED -> ResetStorageState()
      // Everything else is not expected => fail with error
      else -> ErrorState(
          IllegalStateException("Unexpected registration status: " + status.summary),
          this)
    }
  }

  private fun faceStateFor(
    status: RegistrationStatus,
    stateMachineContext: RegistrationDependencies
  ): BaseState {
    val faceStatus = status.faceStatus
    // Example: INITIATED with no face status and no saved file gives NotRegisteredState.
    if (faceStatus == null) {
      return if (stateMachineContext.file.exists()) UploadFaceState() else NotRegisteredState() // if file exists - we need to upload it, otherwise start over
    } else {
      val id = faceStatus.id
      // Example: PROCESSING with id "a1" gives TrackFaceState("a1"). A COMPLETED or PROCESSING
      // status without an id falls back to NotRegisteredState.
      return when (faceStatus.summary) {
        FaceStatus.Summary.COMPLETED -> if (id != null) AddFaceState(id) else NotRegisteredState()
        FaceStatus.Summary.PROCESSING -> if (id != null) TrackFaceState(id) else NotRegisteredState()
        FaceStatus.Summary.FACE_ERROR -> {
          val error = faceStatus.error
          // If a face error code is present, the exception carries the code and the description;
          // without a code, an IllegalStateException is used.
          if (error != null)
            ErrorState(
                FaceErrorException(error, status.faceStatus?.errorDescription),
                this)
          else
            ErrorState(IllegalStateException("Face error missing from registration status!"), this)
        }
        else -> ErrorState(
            IllegalStateException("Unexpected face status: " + faceStatus.summary),
            this)
      }
    }
  }
}
