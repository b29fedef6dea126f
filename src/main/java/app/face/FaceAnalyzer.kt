/*
 * Runs ML Kit face detection on camera frames and reports the first face found, with its frame
 * bytes and a luminosity score, to the listener held by FrameAnalyzer. CameraX images arrive
 * through onImageCaptured, which scores the Y plane's luminosity and builds NV21 bytes only when a
 * face is found. Camera2 frames arrive through analyzeFrame with a score supplied by the caller.
 * Detection is asynchronous, so reports come from the task's success callbacks. The detector is
 * built once at construction and closed by release.
 */
package app.face

import android.annotation.SuppressLint
import androidx.camera.core.ImageProxy
import com.google.android.gms.vision.Frame
import com.galroro.sdk.entity.logger.Logger
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.peldavo.utils.RectificationUtils
import java.nio.ByteBuffer

class FaceAnalyzer(private val logger: Logger) : FrameAnalyzer() {

    private val detector: FaceDetector

    /**
     * Fast mode is used, with all classifications (smiling and eyes-open probabilities) and all
     * face contours enabled.
     */
    init {
        val options: FaceDetectorOptions = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .build()
        detector = FaceDetection.getClient(options)
    }


    @SuppressLint("UnsafeOptInUsageError")
    override fun onImageCaptured(imageProxy: ImageProxy) {

        // With no listener there is nobody to report to, so the frame is not analyzed.
        val progressListener = listener ?: return
        val mediaImage = imageProxy.image
        val inputImage: InputImage =
            InputImage.fromMediaImage(mediaImage!!, imageProxy.imageInfo.rotationDegrees)
        // The whole Y plane is copied for the luminosity score. rewind resets the buffer position
        // in case an earlier read advanced it.
        val buffer: ByteBuffer = imageProxy.planes[0].buffer
        buffer.rewind()
        val ba = ByteArray(buffer.remaining())
        buffer.get(ba)
        // Luminosity is computed before detection, so it is reported whether or not a face is
        // found.
        val luminosity = RectificationUtils.getLuminosityScore(ba, imageProxy.width, imageProxy.height)
        detector.process(inputImage)
            .addOnSuccessListener { faces ->
                var faceInfo: MlKitFaceInfo? = null
                // Only the first face is used. With no faces, faceInfo stays null and the listener
                // still receives null with the luminosity, so it hears about every detected frame.
                if (faces.size > 0) {
                    val planes = imageProxy.planes
                    val y = planes[0].buffer
                    val u = planes[1].buffer
                    val v = planes[2].buffer
                    val nv21 = toNv21(y, u, v)
                    val face: Face = faces[0]
                    val frameData = PreviewImageData(
                        imageBytes = nv21,
                        rotationDegrees = imageProxy.imageInfo.rotationDegrees,
                        width = imageProxy.width,
                        height = imageProxy.height,
                        stride = imageProxy.planes[0].rowStride
                    )
                    faceInfo = MlKitFaceInfo(face = face, imageData = frameData, rotation = imageProxy.imageInfo.rotationDegrees)
                }
                progressListener.onProgress(faceInfo, luminosity)
                // The proxy is closed only after its planes have been read in this callback.
                // Closing it earlier would release the image the buffers belong to.
                imageProxy.close()
            }
            .addOnFailureListener { e ->
                imageProxy.close()
                logger.e("GoogleFaceDetector", "Error has occurred while processing the InputImage: ${e.message}")
                e.printStackTrace()
            }
    }


    /**
     * The camera2 path's frames (NV21, the row stride as width): the first face found is reported
     * with the frame's luminosity score, as for a CameraX image.
     */
    override fun analyzeFrame(frame: Frame, rotation: Int, score: Float) {
        val progressListener = listener ?: return
        val meta = frame.metadata
        val nv21 = frame.grayscaleImageData.array()
        // Frame metadata gives rotation as a count of quarter turns, so multiplying by 90 gives
        // degrees; for example, 3 becomes 270.
        detector.process(InputImage.fromByteArray(nv21, meta.width, meta.height, meta.rotation * 90, InputImage.IMAGE_FORMAT_NV21))
            .addOnSuccessListener { faces ->
                val frameData = PreviewImageData(nv21.clone(), meta.rotation * 90, meta.width, meta.height, meta.width)
                progressListener.onProgress(faces.firstOrNull()?.let { MlKitFaceInfo(it, frameData, meta.rotation * 90) }, score)
            }
    }


    /**
     * Appends whole planes as they are: all of Y, then V, then U, with any row padding included.
     * For example, a 307200-byte Y plane and 153599-byte U and V buffers give an array of 614398
     * bytes, with V starting at 307200 and U at 460799.
     */
    fun toNv21(y: ByteBuffer, u: ByteBuffer, v: ByteBuffer): ByteArray { // Rewind the buffers.
        y.rewind()
        u.rewind()
        v.rewind()
        val ySize = y.remaining()
        val uSize = u.remaining()
        val vSize = v.remaining()
        var position = 0
        // Add the full y buffer to the array.
        val nv21 = ByteArray(ySize + uSize + vSize)
        // The three-argument get copies ySize bytes to offset position, which stays 0, and
        // advances y.
        y[nv21, position, ySize]
        // Add u and v byte buffers.
        v[nv21, ySize, vSize]
        // V is placed before U, matching NV21's V-first chroma order.
        u[nv21, ySize + vSize, uSize]
        return nv21
    }

    /**
     * Closes the detector.
     */
    override fun release() {
        detector.close()
    }
}
