/*
 * Base class for analyzers that copy each camera Image into an NV21 byte array and wrap it as a
 * vision Frame with the given rotation. It computes a luminosity score from the frame's grayscale
 * data and passes the frame, a running number and the score to analyzeFrame. processImage is
 * synchronized, so the shared buffer and counter are filled by one image at a time.
 */
package app.face

import android.graphics.ImageFormat
import android.media.Image
import androidx.camera.core.ImageProxy
import camera.capture.ImageCaptureListener
import com.peldavo.utils.RectificationUtils
import com.google.android.gms.vision.Frame
import java.nio.ByteBuffer

abstract class FrameAnalyzer : ImageCaptureListener {
    private var frameBuffer: ByteArray? = null
    private var frameCount = 0
    open var listener: FaceProgressListener? = null

    abstract fun analyzeFrame(frame: Frame, frameNum: Int, luminosityScore:Float)
    abstract override fun onImageCaptured(imageProxy: ImageProxy)

    @Synchronized
    final override fun processImage(image: Image, rotation: Int) {
        val planes = image.planes
        val ySize = planes[0].rowStride*image.height
        val uvSize = planes[1].rowStride*image.height

        // Allocated for the first image only and reused afterwards, sized from that image's
        // strides.
        frameBuffer = frameBuffer ?: ByteArray(ySize + uvSize)

        planes[0].buffer.get(frameBuffer, 0, planes[0].buffer.capacity())
        planes[2].buffer.get(frameBuffer, ySize, planes[2].buffer.capacity())

        val bb = ByteBuffer.wrap(frameBuffer)
        val frame = Frame.Builder()
            .setImageData(bb, planes[0].rowStride, image.height, ImageFormat.NV21)
            .setRotation(rotation).build()

        // Numbers start at 0 and rise by one per image.
        processFrame(frame, frameCount++)
    }

    final override fun processFrame(frame: Frame, frameNum: Int) {
        val luminosityScore = RectificationUtils.getLuminosityScore(
            frame.grayscaleImageData.array(),
            frame.metadata.width,
            frame.metadata.height
        )
        analyzeFrame(frame, frameNum, luminosityScore)
    }
}
