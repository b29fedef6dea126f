/*
 * Abstract capture listener that leaves capture control to subclasses and supplies a shared crop
 * step: setCropRect stores a rectangle in pixels, and crop cuts that rectangle out of each bitmap,
 * so a rectangle must be set before crop is called.
 */
package app.mirelia.ui

import android.graphics.Bitmap
import camera.capture.ImageCaptureListener
import com.peldavo.utils.DocumentTemplate

abstract class BitmapCropper : ImageCaptureListener {

    /**
     * Automatically capure the image when possible
     */
    abstract fun setAutoCapture(isAuto: Boolean)

    abstract fun applyTemplate(template: DocumentTemplate)

    abstract fun reset()

    abstract fun isCaptureReady(): Boolean

    /**
     * Crop origin and size in source-bitmap pixels, all starting at 0; Bitmap.createBitmap rejects
     * a zero width or height.
     */
    private var cropLeft = 0
    private var cropTop = 0
    private var cropWidth = 0
    private var cropHeight = 0

    /**
     * Set the crop rectangle.
     */
    fun setCropRect(cropLeft: Int, cropTop: Int, cropWidth: Int, cropHeight: Int) {
        this.cropLeft = cropLeft
        this.cropTop = cropTop
        this.cropWidth = cropWidth
        this.cropHeight = cropHeight
    }

    /**
     * Crop the bitmap
     */
    fun crop(bitmap: Bitmap): Bitmap {
        // createBitmap throws IllegalArgumentException unless left+width and top+height fit inside
        // the source; for example, a 1000x800 bitmap with the rect (200, 50, 900, 700) fails
        // because 200+900 = 1100 > 1000.
        return Bitmap.createBitmap(bitmap, cropLeft, cropTop, cropWidth, cropHeight)
    }

}
