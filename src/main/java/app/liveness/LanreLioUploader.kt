/*
 * Uploads a video file, then polls its liveness status and reports each outcome through
 * LanreLioProcessingManager. uploadVideo runs the upload on the io scheduler and delivers its
 * result on the Android main thread. A tracking id in the response starts a status poll, while a
 * missing id cancels. A poll result becomes a tracking error with a retry, a cancel, or the status
 * id. Upload and poll errors carry callbacks that repeat the upload or the poll.
 */
package app.liveness

import com.galroro.sdk.facecapture.lanrelio.api.LanreLioStatus
import com.galroro.sdk.facecapture.lanrelio.manager.VideoErrorException
import com.galroro.sdk.http.response.TrackingResponse
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lanrelio.LanreLioApi
import lanrelio.LanreLioRepository
import java.io.File

internal class LanreLioUploader(
    private val lanreLioProcessingManager: LanreLioProcessingManager,
    lanreLioApiInterface: LanreLioApi,
    gson: Gson,
) {
    /**
     * Built once from the API and Gson, and shared by the upload and every status poll.
     */
    private val repository = LanreLioRepository(lanreLioApiInterface, gson)

    private fun onTrackingResponse(response: TrackingResponse) {
        val trackingId = response.trackingId
        if (trackingId == null) {
            lanreLioProcessingManager.notifyCancel()
        } else {
            lanreLioProcessingManager.notifyTrackingStarted(trackingId)
            fetchLivenessStatus(trackingId)
        }
    }

    private fun onUploadError(file: File, error: Throwable) {
        lanreLioProcessingManager.notifyError(error) {
            uploadVideo(file)
        }
    }

    private fun onLivenessStatus(trackingId: String, status: LanreLioStatus) {
        // An ERROR video status counts as a failure even though the poll itself succeeded. Its
        // retry polls the same trackingId again rather than uploading again.
        if (status.videoStatus == LanreLioStatus.VideoStatus.ERROR) {
            lanreLioProcessingManager.notifyTrackingError(
                trackingId = trackingId,
                throwable = VideoErrorException(status.description),
            ) {
                retryTracking(trackingId)
            }
        } else {
            val id = status.id
            if (id == null) {
                lanreLioProcessingManager.notifyCancel()
            } else {
                lanreLioProcessingManager.notifyTrackingId(id)
            }
        }
    }

    private fun onTrackingFailure(trackingId: String, error: Throwable) {
        lanreLioProcessingManager.notifyTrackingError(trackingId, error) {
            retryTracking(trackingId)
        }
    }

    private fun onTrackingFinished(disposable: Disposable) {
        lanreLioProcessingManager.notifyReset()
    }

    private fun retryTracking(trackingId: String) {
        fetchLivenessStatus(trackingId)
    }

    private fun fetchLivenessStatus(trackingId: String) {
        repository.pollVideoStatus(trackingId)
            .subscribe({ status: LanreLioStatus -> onLivenessStatus(trackingId, status) }) { error -> onTrackingFailure(trackingId, error) }
    }

    fun uploadVideo(file: File) {
        repository.uploadVideo(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable -> onTrackingFinished(disposable) }
            .subscribe({ response -> onTrackingResponse(response) }) { error -> onUploadError(file, error) }
    }
}
