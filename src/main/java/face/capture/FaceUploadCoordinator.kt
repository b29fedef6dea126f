/*
 * Encodes face bitmaps to bytes and uploads them through a lazily built FaceStatusRepository. It
 * then waits on the returned tracking id for a face status. Each stage reports to
 * FaceProcessingPresenter as a side effect: start, captured image, result, then a warning or
 * error, or a cancel on failure. These reports keep the presenter's pending count and tracking-id
 * set in step with the run.
 */
package face.capture

import android.graphics.Bitmap
import app.facecapture2.FaceApiInterface
import app.facecapture2.FaceStatusRepository
import app.network.NetworkModule
import com.galroro.sdk.entity.utils.ImageUtils
import com.galroro.sdk.facecapture.api.FaceStatus
import com.galroro.sdk.facecapture.manager.FaceErrorException
import com.galroro.sdk.facecapture.manager.WrongCaptureIdException
import com.galroro.sdk.http.response.TrackingResponse
import io.reactivex.SingleSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FaceUploadCoordinator(
    private val processingManager: FaceProcessingPresenter,
    folioHTTP: javax.inject.Provider<NetworkModule>
) {

    /**
     * Set when an upload method builds its chain, not when the chain is subscribed. In a bitmap
     * run it changes three times: uploadBitmap stores the whole chain, the inner
     * uploadBytesAndTrackFace call replaces it once bytes are ready, and trackFace replaces it
     * again once a tracking id arrives.
     */
    var pendingUpload: Single<String>? = null
        private set

    /**
     * The Provider is not asked for a NetworkModule until faceApi is first read; after that the
     * same repository is reused.
     */
    private val faceApiLazy = lazy {
        val faceApiInterface: FaceApiInterface =
            folioHTTP.get().defaultApiRetrofit.create(FaceApiInterface::class.java)
        FaceStatusRepository(faceApiInterface, folioHTTP.get().gson)
    }
    val faceApi: FaceStatusRepository by faceApiLazy

    /**
     * Reports the start, then reports the encoded bytes as captured before passing them to
     * uploadBytesAndTrackFace.
     */
    fun uploadBitmap(bitmap: Bitmap, faceUploadOperation: String): Single<String> =
        Single.fromCallable {
            // The doOnError below sits above flatMap, so it cancels only on encoding failures;
            // upload failures are cancelled inside uploadBytesAndTrackFace, which keeps it to one
            // cancel per run.
            prepareImageData(bitmap)
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(::onPrepareStarted)
            .doOnError { processingManager.onCaptureCancelled() }
            .flatMap { bytes -> onBytesForUpload(faceUploadOperation, bytes) }
            .also { pendingUpload = it }

    /**
     * Upload failures are cancelled by doOnError, but a missing tracking id is thrown inside
     * flatMap, below that operator, so onUploadResponse must cancel it itself.
     */
    fun uploadBytesAndTrackFace(bytes: ByteArray, faceUploadOperation: String): Single<String> =
        faceApi.uploadFace(bytes, faceUploadOperation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { processingManager.onCaptureCancelled() }
            .flatMap(::onUploadResponse)
            .also { pendingUpload = it }

    fun fetchFaceStatus(captureId: String): Single<FaceStatus> =
        faceApi.fetchStatus(captureId)

    fun currentUpload(): Single<String>? = pendingUpload

    /**
     * Fire-and-forget: both consumers do nothing, and giving an error consumer keeps a failure off
     * RxJava's unhandled-error path.
     */
    fun submitBitmap(bitmap: Bitmap, faceUploadOperation: String) {
        uploadBitmap(bitmap, faceUploadOperation)
            .subscribe(::ignoreResult, ::ignoreError)
    }

    /**
     * uploadBytesAndTrackFace reports no start of its own. This adds one, so the later result or cancel has a
     * matching start.
     */
    fun uploadBytesWithStart(bytes: ByteArray, faceUploadOperation: String): Single<String> =
        uploadBytesAndTrackFace(bytes, faceUploadOperation).doOnSubscribe(::onUploadSubscribe)

    /**
     * Ends at the tracking id and never waits for a face status. map sits below doOnError, so a
     * null id is cancelled in onTrackingResponse instead.
     */
    fun uploadBytesForTracking(bytes: ByteArray, faceUploadOperation: String): Single<String> =
        faceApi.uploadFace(bytes, faceUploadOperation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(::onUploadSubscribe)
            .doOnError { processingManager.onCaptureCancelled() }
            .map(::onTrackingResponse)
            .also { pendingUpload = it }

    /**
     * Emits the status id, which onWarning then removes from the presenter's set, or fails through
     * onFaceStatus.
     */
    fun trackFace(captureId: String): Single<String> =
        faceApi.waitForResult(captureId)
            .map { face -> onFaceStatus(captureId, face) }
            .also { pendingUpload = it }

    private fun onBytesForUpload(faceUploadOperation: String, bytes: ByteArray): SingleSource<String> {
        processingManager.onImageCaptured(bytes)
        return uploadBytesAndTrackFace(bytes, faceUploadOperation)
    }

    private fun onPrepareStarted(disposable: Disposable) {
        processingManager.onCaptureStarted()
    }

    private fun onUploadSubscribe(disposable: Disposable) {
        processingManager.onCaptureStarted()
    }

    private fun onTrackingResponse(tr: TrackingResponse): String {
        val trackingId = tr.trackingId ?: throw WrongCaptureIdException().also {
            processingManager.onCaptureCancelled()
        }
        processingManager.onResult(trackingId)
        return trackingId
    }

    private fun onUploadResponse(tr: TrackingResponse): SingleSource<String> {
        val trackingId = tr.trackingId ?: throw WrongCaptureIdException().also {
            processingManager.onCaptureCancelled()
        }
        processingManager.onResult(trackingId)
        return trackFace(trackingId)
    }

    /**
     * FACE_ERROR falls back to UNEXPECTED when no error is given. Any other summary passes the
     * status id to onWarning, and a missing id is reported through onError instead.
     */
    private fun onFaceStatus(captureId: String, faceStatus: FaceStatus): String {
        // The error is reported against captureId and then rethrown, so subscribers get the same
        // FaceErrorException.
        if (faceStatus.summary == FaceStatus.Summary.FACE_ERROR) {
            val error = faceStatus.error ?: FaceStatus.FaceError.UNEXPECTED
            val e = FaceErrorException(error, faceStatus.errorDescription)
            processingManager.onError(captureId, e)
            throw e
        } else {
            // Subscribers receive WrongCaptureIdException here, while the presenter is told of an
            // UNEXPECTED FaceErrorException.
            return (faceStatus.id ?: throw WrongCaptureIdException().also {
                processingManager.onError(captureId, FaceErrorException(FaceStatus.FaceError.UNEXPECTED, faceStatus.errorDescription))
            }).also { processingManager.onWarning(it) }
        }
    }

    /**
     * A failure here ends uploadBitmap with a cancel and no upload.
     */
    private fun prepareImageData(bitmap: Bitmap): ByteArray =
        ImageUtils.prepareWebpImageData(bitmap)

    private fun ignoreResult(s: String) {
        // NOP
    }

    private fun ignoreError(it: Throwable) {
        // NOP
    }

}
