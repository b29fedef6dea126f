/*
 * Holds one camera frame as a byte array of YUV data, with its width, height, row stride and
 * optional rectification parameters. Each of the three constructors fills the same fields from a
 * different source: an existing YuvImage, a camera Image whose planes are copied in Y, V, U order
 * into one array, or a raw byte array that is copied. The corner values are read through the
 * rectification object.
 */
package app.capture2

import android.graphics.ImageFormat
import android.graphics.YuvImage
import android.media.Image
import com.peldavo.utils.RectificationParams

class YuvFrame {

    val data: ByteArray
    val width: Int
    val height: Int
    val stride: Int
    val rectification: RectificationParams?

    val corners: IntArray?
        get() = rectification?.corners

    /**
     * Falls back to 0.0 when no rectification was supplied.
     */
    val cornersScore: Double
        get() = rectification?.cornersScore ?: 0.0

    constructor(
        image: YuvImage,
        rectification: RectificationParams?,
        width: Double
    ) {
        data = image.yuvData
        this.width = image.width
        this.height = image.height
        stride = image.strides[0]
        this.rectification = rectification
    }

    constructor(
        image: Image,
        originalWidth: Int,
        originalHeight: Int,
        rectification: RectificationParams?,
        originalWidth2: Double
    ) {
        val planes = image.planes
        // Each plane is sized as its row stride times the full height; a 1280 row stride at height
        // 720 gives 921600 bytes per plane.
        val yPlaneSize = planes[0].rowStride * originalHeight
        val uPlaneSize = planes[1].rowStride * originalHeight
        val vPlaneSize = planes[2].rowStride * originalHeight
        data = ByteArray(yPlaneSize + uPlaneSize + vPlaneSize)

        planes[0].buffer.get(data, 0, planes[0].buffer.capacity())

        // V plane goes before U plane to form NV21 ordering
        planes[2].buffer.get(data, yPlaneSize, planes[2].buffer.capacity())
        planes[1].buffer.get(data, yPlaneSize + uPlaneSize, planes[1].buffer.capacity())
        this.width = originalWidth
        this.height = originalHeight
        YuvImage(data, ImageFormat.NV21, width, originalHeight, null)
        stride = planes[0].rowStride
        this.rectification = rectification
        // Rewinding puts each plane buffer back at position zero, so later readers of the same
        // Image see the data from the start.
        planes[0].buffer.rewind()
        planes[1].buffer.rewind()
        planes[2].buffer.rewind()
    }

    constructor(
        data: ByteArray,
        width: Int,
        height: Int,
        rectification: RectificationParams?,
        originalValue: Double
    ) {
        // Copying means later writes to the caller's array do not change this frame.
        this.data = ByteArray(data.size)
        System.arraycopy(data, 0, this.data, 0, data.size)
        this.width = width
        this.height = height
        // Stride equals width here, so rows are taken to have no padding.
        stride = width
        this.rectification = rectification
        YuvImage(data, ImageFormat.NV21, width, height, null)
    }
}
