/*
 * Uploads a recorded video for a liveness scan and polls its result until the scan reports
 * completion or error; both calls go through singleTransformer.
 */
package lanrelio

import app.device.singleTransformer
import app.media.getMimeType
import com.galroro.sdk.facecapture.lanrelio.api.LanreLioStatus
import com.galroro.sdk.http.response.TrackingResponse
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.reactivestreams.Publisher

internal class LanreLioRepository(
    private val lanreLioApiInterface: LanreLioApi,
    gson: Gson
) {

    fun uploadVideo(videoFile: File): Single<TrackingResponse> {
        // The MIME type comes from the file; an unrecognised type gives a null media type, which
        // asRequestBody accepts.
        val requestFile = videoFile.asRequestBody(videoFile.getMimeType().toMediaTypeOrNull())

        val multipartBody = MultipartBody.Builder()
            .addFormDataPart("video", videoFile.name, requestFile)
            .setType(MultipartBody.FORM)
            .build()

        return lanreLioApiInterface.livenessScan(
            multipartBody
        ).compose(singleTransformer())
    }

    /**
     * The request repeats until takeUntil sees COMPLETED or ERROR, that status included, and
     * lastElement returns it; e.g. two unfinished statuses then COMPLETED means three requests and
     * a COMPLETED result. If no status arrives, toSingle fails.
     */
    fun pollVideoStatus(trackingId: String): Single<LanreLioStatus> =
         lanreLioApiInterface.getLivenessResults(trackingId)
            .repeatWhen { applyRepeatDelay(it) }
            .takeUntil(::isFinished)
            .lastElement()
            .toSingle()
            .compose(singleTransformer())

    private fun isFinished(status: LanreLioStatus) =
        status.videoStatus == LanreLioStatus.VideoStatus.COMPLETED ||
            status.videoStatus == LanreLioStatus.VideoStatus.ERROR

    companion object {

        // Re-polls the status 3 seconds after each response
        private fun applyRepeatDelay(observable: Flowable<Any>): Publisher<*>
            = observable.delay(3, TimeUnit.SECONDS)
    }
}
