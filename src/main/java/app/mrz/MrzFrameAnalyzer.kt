/*
 * Reads a document's machine-readable zone from CameraX frames. Each frame becomes a bitmap,
 * passes through the inherited crop, is rotated by its rotation degrees and is converted to NV21.
 * With mrzRegion set, only the Y rows of a band at the bottom of that region are copied into a
 * reused array and recognized; otherwise the whole frame is. Non-null results go to
 * resultListener, and the last result, null included, decides isCaptureReady.
 */
package app.mrz

import android.graphics.ImageFormat
import android.graphics.RectF
import android.graphics.YuvImage
import android.media.Image
import androidx.camera.core.ImageProxy
import app.mirelia.ui.BitmapCropper
import app.nfc.NfcScanResult
import app.nfc.TextRecognizer
import com.galroro.sdk.entity.utils.ImageUtils
import com.peldavo.utils.DocumentTemplate
import com.google.android.gms.vision.Frame
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

class MrzFrameAnalyzer(
    private val mrzReader: TextRecognizer,
    val resultListener: (NfcScanResult?) -> Unit
) : BitmapCropper() {

    /**
     * Holds the band's bytes across frames; croppedBuffer wraps this same array, and both are
     * replaced together.
     */
    private var croppedNv21: ByteArray? = null
    private var croppedBuffer: ByteBuffer? = null

    data class MrzPosition(var left: Int, var top: Int, var width: Int, var height: Int) {
        fun setBounds(left: Int, top: Int, width: Int, height: Int) {
            this.left = left
            this.top = top
            this.width = width
            this.height = height
        }
    }

    /**
     * Fractions of the rotated bitmap's width and height; null sends the whole frame to the
     * recognizer.
     */
    var mrzRegion: RectF? = null

    private var frameCount = 0
    private var startTimeMs: Long? = null

    var lastResult: NfcScanResult? = null
    private val mrzPosition = MrzPosition(0, 0, 0, 0)

    /**
     * Milliseconds spent in band recognition and in all of onImageCaptured, one entry added per
     * frame; the first list grows only when a region is set.
     */
    val croppedTimesMs: MutableList<Int> = mutableListOf()
    val frameTimesMs: MutableList<Int> = mutableListOf()
    private var paused = AtomicBoolean(false)

    override fun onImageCaptured(imageProxy: ImageProxy) {
        val startFrameTs = System.currentTimeMillis()
        val bitmapRaw = ImageUtils.imageProxyToBitmap(imageProxy)
        var bitmap = crop(bitmapRaw)

        if (imageProxy.imageInfo.rotationDegrees > 0) {
            bitmap = ImageUtils.rotateBitmap(bitmap, imageProxy.imageInfo.rotationDegrees)
        }

        val width = bitmap.width
        val height = bitmap.height
        val bitmapNv21 = ImageUtils.bitmapToNv21Array(bitmap)
        val yuvImage = YuvImage(bitmapNv21, ImageFormat.NV21, bitmap.width, bitmap.height, null)
        val yuvBuffer = ByteBuffer.wrap(bitmapNv21)
        yuvBuffer.rewind()
        val yLineSize = yuvImage.strides[0]

        val mrzRegion = mrzRegion
        val result = if (mrzRegion != null) {
            if(startTimeMs == null) startTimeMs = System.currentTimeMillis()
            val photoLeft = (mrzRegion.left * width).toInt()
            val photoRight = (mrzRegion.right * width).toInt()
            val photoTop = (mrzRegion.top * height).toInt()
            val photoBottom = (mrzRegion.bottom * height).toInt()
            val photoWidth = photoRight - photoLeft
            // The MRZ band sits at the bottom of the region, its height proportional to the width
            val mrzHeight = (photoWidth * 0.178f).toInt()
            val margin = ((photoBottom - photoTop) * 0.05f).toInt()
            // E.g. region 0.125..0.875 by 0.25..0.75 on a 1000x800 bitmap gives 125..875 by
            // 200..600: width 750, band height 133 and margin 20, so the band is left 145, top
            // 447, 710x133.
            mrzPosition.setBounds(
                photoLeft + margin,
                photoBottom - margin - mrzHeight,
                photoWidth - margin * 2,
                mrzHeight
            )

            mrzPosition.run {
                yuvBuffer.rewind()
                var croppedNv21 = croppedNv21

                // A replacement array is sized for an NV21 image of the band, one and a half bytes
                // per pixel, and croppedBuffer is rewrapped around it.
                if (croppedNv21?.size != this.width * this.height) {
                    croppedNv21 = ByteArray(this.width * this.height + this.width * this.height / 2)
                    this@MrzFrameAnalyzer.croppedNv21 = croppedNv21
                    croppedBuffer = ByteBuffer.wrap(croppedNv21)
                }

                // Copies only the band's Y rows. The source starts at the band's top-left in the
                // frame and steps one Y row stride (yLineSize) per row, while rows are packed
                // width bytes apart in the array; the bytes after them are not written here.
                var fromIndex = top * yLineSize + left
                for (row in 0 until this.height) {
                    yuvBuffer.position(fromIndex)
                    fromIndex += yLineSize
                    yuvBuffer.get(croppedNv21, this.width * row, this.width)
                }

                val croppedBuffer = croppedBuffer
                val croppedTimeMs = System.currentTimeMillis()
                val mrzPart = croppedBuffer?.let {
                    mrzReader.recognizeBuffer(it, this.width, this.height)
                }
                val timeMs = System.currentTimeMillis() - croppedTimeMs
                croppedTimesMs.add(timeMs.toInt())
                frameCount++
                if (mrzPart != null) mrzPart else null
            }

        } else {
            mrzReader.recognizeBuffer(yuvBuffer, bitmap.width, bitmap.height)
        }

        // Overwritten on every frame, so a frame without a result makes isCaptureReady false
        // again.
        lastResult = result
        result?.let {
            resultListener(it)
        }
        val finalTimeMs = System.currentTimeMillis() - startFrameTs
        frameTimesMs.add(finalTimeMs.toInt())
    }

    /**
     * Only onImageCaptured does work; raw images, frames, reset and templates are ignored.
     */
    override fun processImage(image: Image, rotation: Int) {}
    override fun processFrame(frame: Frame, frameNum: Int) {}
    override fun isCaptureReady(): Boolean {
        return lastResult != null
    }
    override fun reset() {}

    override fun setAutoCapture(value: Boolean) {
        paused.set(value)
    }

    override fun applyTemplate(documentTemplate: DocumentTemplate) {}

    override fun release() {
        mrzReader.close()
    }
}
