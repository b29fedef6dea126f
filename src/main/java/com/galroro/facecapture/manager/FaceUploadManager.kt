package com.galroro.facecapture.manager

import android.graphics.Bitmap
import com.galroro.camera.n.BitmapEncoder
import com.galroro.facecapture.api.FaceApiManager
import com.galroro.facecapture.api.FaceApiService
import com.galroro.facecapture.api.FaceStatus
import com.galroro.http.FolioHTTP
import g.PreferencesProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class FaceUploadManager(
	private val faceProcessingManager: FaceProcessingManager,
	folioHTTP: PreferencesProvider<FolioHTTP>
) {

	/**
	 * Lazy, so folioHTTP.get() and the Retrofit service are only touched on first API use, not at
	 * construction.
	 */
	private val faceApiManager: FaceApiManager by lazy {
		FaceApiManager(
			folioHTTP.get().retrofit().create(FaceApiService::class.java),
			folioHTTP.get().gson()
		)
	}

	/**
	 * Set when a chain is built, even if never subscribed; while one runs, uploadFace and then
	 * trackFace overwrite it.
	 */
	var lastUpload: Single<String>? = null
		private set

	fun getFaceStatus(captureId: String) = faceApiManager.getFaceStatus(captureId)

	/**
	 * Tracks the face capture [captureId] and emits the id of the processed face.
	 * Face errors and a missing id are reported to the processing manager and end the [Single] with an error.
	 */
	internal fun trackFace(captureId: String): Single<String> {
		val tracking = faceApiManager
			.trackFace(captureId)
			.map { status ->
				if (status.summary == FaceStatus.Summary.FACE_ERROR) {
					// A face error without a code is reported as UNEXPECTED.
					val error = FaceErrorException(
						status.error ?: FaceStatus.FaceError.UNEXPECTED,
						status.errorDescription
					)
					// Reported before throwing, so listeners hear the error even though the Single
					// then fails.
					faceProcessingManager.onFaceProcessingError(captureId, error)
					throw error
				}
				// A status without an id ends the Single with WrongCaptureIdException.
				status.id?.also(faceProcessingManager::onFaceProcessingFinished)
					?: throw WrongCaptureIdException().also {
						faceProcessingManager.onFaceProcessingError(
							captureId,
							FaceErrorException(FaceStatus.FaceError.UNEXPECTED, status.errorDescription)
						)
					}
			}
		lastUpload = tracking
		return tracking
	}

	fun captureAndUpload(
		bitmap: Bitmap,
		faceUploadOperation: String
	): Single<String> {
		// Encoding runs on the computation scheduler and later steps on the main thread; the start
		// is reported at subscription, before encoding.
		val upload = Single
			.fromCallable { BitmapEncoder.toWebP(bitmap) }
			.subscribeOn(Schedulers.computation())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe { faceProcessingManager.onFaceProcessingStarted() }
			.doOnError { faceProcessingManager.onFaceProcessingTrackingIdError() }
			.flatMap {
				faceProcessingManager.onFaceImageConvertedToWebP(it)
				uploadFace(it, faceUploadOperation)
			}
		lastUpload = upload
		return upload
	}

	/** Encodes [bitmap] and uploads it, discarding the tracking ID result. */
	fun uploadBitmapInBackground(
		bitmap: Bitmap,
		faceUploadOperation: String
	) {
		// The empty error consumer keeps failures from reaching RxJava's global error handler.
		captureAndUpload(bitmap, faceUploadOperation).subscribe({}, {})
	}

	/**
	 * Uploads already encoded [bytes] to obtain a tracking ID, then tracks the face.
	 * The start of processing is reported on subscription.
	 */
	internal fun uploadFaceWithStatus(
		bytes: ByteArray,
		faceUploadOperation: String
	): Single<String> =
		uploadFace(bytes, faceUploadOperation)
			.doOnSubscribe { faceProcessingManager.onFaceProcessingStarted() }

	/**
	 * Uploads [bytes] and returns only the tracking ID, without starting face status tracking.
	 */
	internal fun uploadFaceForTrackingId(
		bytes: ByteArray,
		faceUploadOperation: String
	): Single<String> = faceApiManager
		.uploadFace(bytes, faceUploadOperation)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.map { response ->
			response.trackingId?.also(faceProcessingManager::onFaceImageUploaded)
				?: throw WrongCaptureIdException().also {
					faceProcessingManager.onFaceProcessingTrackingIdError()
				}
		}
		.also { lastUpload = it }

	/** Uploads [bytes], reports the received tracking id and continues with [trackFace]. */
	private fun uploadFace(
		bytes: ByteArray,
		faceUploadOperation: String
	): Single<String> = faceApiManager
		.uploadFace(bytes, faceUploadOperation)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.doOnError { faceProcessingManager.onFaceProcessingTrackingIdError() }
		.flatMap { response ->
			val trackingId = response.trackingId
				?: throw WrongCaptureIdException().also {
					faceProcessingManager.onFaceProcessingTrackingIdError()
				}
			// Reported before tracking starts, so the id is pending while its status is polled.
			faceProcessingManager.onFaceImageUploaded(trackingId)
			trackFace(trackingId)
		}
		.also { lastUpload = it }
}
