/*
 * The init block starts building a FaceAnalyzer on the computation scheduler, then on the main
 * thread stores it in delegate and hands it the current listener. Both frame entry points forward
 * to delegate once it is set; before that, or if building failed, they report only a luminosity
 * score with a null first argument. The listener setter records the listener locally and also
 * passes it to an existing delegate, so a listener set before or after the detector is ready
 * reaches it. release frees any delegate and disposes the creation, so a release before readiness
 * leaves delegate empty.
 */
package app.face2

import android.annotation.SuppressLint
import android.app.Application
import androidx.camera.core.ImageProxy
import app.face.FaceAnalyzer
import app.face.FaceProgressListener
import app.face.FrameAnalyzer
import com.google.android.gms.vision.Frame
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.facecapture.detector.FaceEngine
import com.peldavo.utils.RectificationUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * Creates the Google face detector asynchronously and forwards frames to it once it is ready.
 * Until then only the luminosity score is reported to the listener.
 */
class FaceDetectorAnalyzer(
        application: Application,
        val logger: Logger
) : FrameAnalyzer() {
    private val subscription: Disposable

    /**
     * Read by every frame call; null means the detector is not ready yet or its creation failed.
     */
    private val delegate = AtomicReference<FrameAnalyzer>()

    private var frameListener: FaceProgressListener? = null

    /**
     * Stays UNKNOWN until creation succeeds; it is set to GOOGLE_VISION on the computation thread
     * just before delegate is set on the main thread.
     */
    var engine: FaceEngine = FaceEngine.UNKNOWN

    @SuppressLint("UnsafeOptInUsageError")
    override fun onImageCaptured(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.planes[0]

        // Copies the remaining bytes of plane 0; the buffer's bulk get advances its position.
        val byteArrayFrame = ByteArray(mediaImage.buffer.remaining())
        mediaImage.buffer[byteArrayFrame]

        // Computed for every frame, but sent to the listener only while no delegate exists.
        val score = RectificationUtils.getLuminosityScore(byteArrayFrame, imageProxy.width, imageProxy.height)

        val del = delegate.get()
        if (del != null) {
            del.onImageCaptured(imageProxy)
        } else {
            listener?.onProgress(null, score)
        }
    }

    /**
     * Creates the [FaceAnalyzer] instance on subscription
     */
    private fun createGoogleDetectorObservable(): Single<FaceAnalyzer> {
        return Single.fromCallable {
            FaceAnalyzer(logger)
        }
    }


    override fun analyzeFrame(frame: Frame, sensorInterfaceOrientation: Int, luminocityScore: Float) {
        val del = delegate.get()
        if (del != null) {
            del.analyzeFrame(frame, sensorInterfaceOrientation, luminocityScore)
        } else {
            listener?.onProgress(null, luminocityScore)
        }
    }

    override var listener: FaceProgressListener?
        get() = frameListener
        set(listener) {
        frameListener = listener

        val dele = delegate.get()
        if (dele != null) {
            dele.listener = listener
        }
    }

    override fun release() {
        val delegate = delegate.get()
        if (delegate != null) {
            delegate.release()
        }
        subscription.dispose()
    }



    /**
     * Runs after the property initialisers above, so delegate already exists when the subscription
     * writes to it.
     */
    init {
    // create Google Face processor async
                subscription = createGoogleDetectorObservable()
                    .flatMap {
                        engine = FaceEngine.GOOGLE_VISION
                        logger.d("FaceDetectorAsyncWrapper",
                                "Enable GOOGLE face engine")
                        return@flatMap Single.just(it)
                    }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { frameAnalyzer ->
                                delegate.set(frameAnalyzer)
                                // Passes on a listener that was set while the detector was still
                                // being built.
                                frameAnalyzer.listener = listener
                            }
                    ) { e -> logger.logNonFatalException(e) }
    }
}
