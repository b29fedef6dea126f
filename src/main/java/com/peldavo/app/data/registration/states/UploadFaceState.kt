/*
 * Reads the saved face file through encrypted storage on a background scheduler, uploads the bytes
 * for registration tracking and moves to TrackFaceState with the returned tracking id. A 404
 * refreshes the session status and then takes the upload manager's current upload instead. After
 * success the temporary file is deleted. On failure, a read error deletes the file and restarts at
 * ResumeRegistrationState. Other errors notify the rating trigger and end in ErrorState.
 */
package com.peldavo.app.data.registration.states

import app.registration.RegistrationDependencies
import com.galroro.sdk.facecapture.api.ErrorFaceUnexpectedException
import com.galroro.sdk.http.errors.KnownApiException
import com.peldavo.core.network.requests.FaceUploadOperation
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.exceptions.CompositeException
import java.io.File

/**
 * State that uploads face
 */
class UploadFaceState : BaseState() {
  override val stateName = "UploadFace"

  override fun start(stateMachineContext: RegistrationDependencies) {
    val tempFaceFile = stateMachineContext.file
    val self = this
    // tempFaceFile is captured once, so reading, deleting and failure handling all use the same
    // File.
    subscription = Single.fromCallable { readFaceFile(stateMachineContext, tempFaceFile) }
        .subscribeOn(AppSchedulers.background())
        .flatMap { uploadFace(stateMachineContext, it!!) }
        .onErrorResumeNext { fallbackOnNotFound(stateMachineContext, it) }
        .doOnSuccess { deleteTempFile(tempFaceFile, it) }
        .observeOn(SchedulerProvider.mainThread())
        .subscribe(
            { onUploadSucceeded(stateMachineContext, self, it) },
            { onUploadFailed(stateMachineContext, self, tempFaceFile, it) })
  }

  private fun readFaceFile(stateMachineContext: RegistrationDependencies, tempFaceFile: File): ByteArray? {
    return try {
      stateMachineContext.encryptedStorage.fileStorage.encryptedFiles.openInputStream(tempFaceFile)?.use { it.readBytes() }
    } catch (e: Throwable) {
      // Wrapping every read failure in one type lets onUploadFailed recognise it.
      throw ReadFileException(e) // Rethrow with some custom message
    }
  }

  private fun uploadFace(stateMachineContext: RegistrationDependencies, bytes: ByteArray): SingleSource<String> {
    return stateMachineContext.faceUploadManager.uploadBytesForTracking(bytes, FaceUploadOperation.REGISTRATION.name)
  }

  private fun fallbackOnNotFound(
    stateMachineContext: RegistrationDependencies,
    throwable: Throwable
  ): SingleSource<String> {
    // Only a 404 KnownApiException is retried. Any other error is rethrown and travels on
    // downstream.
    return if (throwable is KnownApiException && throwable.httpCode == 404) {
      stateMachineContext.authManager.fetchSessionStatus().flatMap { stateMachineContext.faceUploadManager.currentUpload()!! }
    } else throw throwable
  }

  private fun deleteTempFile(tempFaceFile: File, trackingId: String?) {
    tempFaceFile.delete()
  }

  private fun onUploadSucceeded(
    stateMachineContext: RegistrationDependencies,
    self: UploadFaceState,
    trackingId: String
  ) {
    stateMachineContext.onStateFinished(self)
    stateMachineContext.setState(TrackFaceState(trackingId))
  }

  private fun onUploadFailed(
    stateMachineContext: RegistrationDependencies,
    self: UploadFaceState,
    tempFaceFile: File,
    e: Throwable
  ) {
    stateMachineContext.onStateError(self, e)
    // Because fallbackOnNotFound rethrows inside onErrorResumeNext, RxJava 2 delivers a read
    // failure wrapped in a CompositeException, so both forms are checked.
    val isFileCorrupted = e is ReadFileException ||
        e is CompositeException && e.exceptions.any { it is ReadFileException }
    if (isFileCorrupted) {
      // Now re-try the flow
      tempFaceFile.delete()
      // With the file already deleted, ResumeRegistrationState picks NotRegisteredState for an
      // INITIATED status that has no face status, instead of uploading again.
      stateMachineContext.setState(ResumeRegistrationState())
    } else {
      if (e is ErrorFaceUnexpectedException) {
        // Delete the temp file so no more resumes are attempted
        tempFaceFile.delete()
      }
      // Called for every failure that is not a read error, whatever its cause.
      stateMachineContext.ratingTrigger.notifyFaceError()
      stateMachineContext.setState(ErrorState(e, self))
    }
  }

  /**
   * Private, so only this state raises it and checks for it.
   */
  private class ReadFileException(cause: Throwable) : Exception("File corrupted or keys lost", cause)
}
