package app.creditcard

import biz.smartengines.smartid.swig.ImageOrientation

class SmartIdFrame(var data: ByteArray? = null, var width: Int = 0, var height: Int = 0, rotation: Int? = 0) {

    /**
     * Only 0, 180 and 270 have their own value. Null, 90 and any other number fall to the else
     * branch.
     */
    val orientation: ImageOrientation = when (rotation) {
        0 -> ImageOrientation.Landscape
        180 -> ImageOrientation.InvertedLandscape
        270 -> ImageOrientation.InvertedPortrait
        else -> ImageOrientation.Portrait
    }

    // The orientation is fixed when the frame is created; this call does not change it
    fun setRotation(rotation: Int?) {
    }
}
