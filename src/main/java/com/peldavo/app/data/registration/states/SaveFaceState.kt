/*
 * Writes the captured face bitmap as WebP into the registration file through encrypted file
 * storage, then hands over to the upload step. The write runs on a background scheduler, and the
 * result is observed on the main thread. There the state reports itself finished and moves to
 * UploadFaceState, or reports the error and moves to ErrorState. UploadFaceState later reads the
 * same stateMachineContext.file.
 */
package com.peldavo.app.data.registration.states

import android.graphics.Bitmap
import app.registration.RegistrationDependencies
import com.galroro.sdk.entity.utils.ImageUtils
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import io.reactivex.Completable

/**
 * State that compresses bitmap to WebP and stores it to file
 */
class SaveFaceState(val bitmap: Bitmap) : BaseState() {
  override val stateName = "SaveFace"

  override fun start(stateMachineContext: RegistrationDependencies) {
    val self = this
    // fromCallable turns any exception from opening the stream or compressing into onError, so
    // every failure reaches onFaceImageSaveFailed.
    subscription = Completable.fromCallable { saveFaceImage(stateMachineContext, self) }
        .subscribeOn(AppSchedulers.background())
        .observeOn(SchedulerProvider.mainThread())
        .subscribe(
            { onFaceImageSaved(stateMachineContext, self) },
            { e -> onFaceImageSaveFailed(stateMachineContext, self, e) })
  }

  private fun saveFaceImage(stateMachineContext: RegistrationDependencies, self: SaveFaceState) {
    val file = stateMachineContext.file
    // use closes the output stream whether the compression succeeds or throws.
    stateMachineContext.encryptedStorage.fileStorage.encryptedFiles.openOutputStream(file).use { output -> ImageUtils.compressToWebpAndSave(self.bitmap, output) }
  }

  private fun onFaceImageSaved(stateMachineContext: RegistrationDependencies, self: SaveFaceState) {
    stateMachineContext.onStateFinished(self)
    stateMachineContext.setState(UploadFaceState())
  }

  private fun onFaceImageSaveFailed(stateMachineContext: RegistrationDependencies, self: SaveFaceState, e: Throwable) {
    stateMachineContext.onStateError(self, e)
    stateMachineContext.setState(ErrorState(e, self))
  }
}
