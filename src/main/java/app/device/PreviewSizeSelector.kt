/*
 * Chooses one camera preview size from the supported sizes. selectPreviewSize sends mode 0 to the
 * smallest-area size inside fixed bounds and any other mode to the widest size in a width range.
 * Both finders fall back to the largest-area size when nothing fits, and both log every candidate
 * and the choice.
 */
package app.device

import android.util.Log
import android.util.Size

object PreviewSizeSelector {

    /** Hears whether one camera autofocus run ended in focus. */
    interface AutoFocusListener {
        fun onAutoFocus(success: Boolean)
    }

    private const val TAG = "OpenCameraSource"

    /**
     * Keeps the smallest-area size with width 1280..1920, height 720..1920 and width/height below
     * 2.1; of two equal areas, the earlier one stays. E.g. 1280x720 (ratio 1.78) beats 1920x1080.
     * An empty list leaves result null, so the !! in the final log throws.
     */
    fun findMinimalPreviewSize(resolutions: List<Size>): Size {
        var result: Size? = null

        for (size in resolutions) {
            Log.d(TAG, "supported size ${size.width}x${size.height}")
            val ratio = size.width.toFloat() / size.height
            if (ratio < 2.1f &&
                size.width in 1280..1920 &&
                size.height in 720..1920 &&
                (result == null || size.width * size.height < result.width * result.height))
                result = size
        }

        if (result == null) {
            Log.d(TAG, "NO preview size found by constraints -- selecting MAX")
            for (size in resolutions) {
                if (result == null || size.width * size.height > result.width * result.height)
                    result = size
            }
        }

        Log.d(TAG, "selected size ${result!!.width}x${result.height}")
        return result
    }

    /**
     * Keeps the widest fitting size, and the taller one when widths are equal. With
     * selectPreviewSize's 1920..2600 width and 2000 height limits, 2560x1440 beats 1920x1080,
     * while 2560x1080 (ratio 2.37) is rejected.
     */
    fun findPreviewSizeInRange(
        resolutions: List<Size>,
        minWidth: Int,
        maxWidth: Int,
        maxHeight: Int
    ): Size {
        var result: Size? = null

        for (size in resolutions) {
            Log.d(TAG, "supported size ${size.width}x${size.height}")

            val ratio = size.width.toFloat() / size.height
            if (size.width in minWidth..maxWidth && size.height <= maxHeight && ratio < 2.1f
                && (result == null || size.width > result.width
                        || (size.width == result.width && size.height > result.height))
            )
                result = size
        }

        if (result == null) {
            Log.d(TAG, "NO preview size found by constraints -- selecting MAX")
            for (size in resolutions) {
                if (result == null || size.width * size.height > result.width * result.height)
                    result = size
            }
        }
        Log.d(TAG, "selected size ${result!!.width}x${result.height}")
        return result
    }

    fun selectPreviewSize(supportedSizes: List<Size>, frameProcessingMode: Int): Size {

        return if (frameProcessingMode == 0) {
            findMinimalPreviewSize(supportedSizes)

        } else {
            findPreviewSizeInRange(supportedSizes, 1920, 2600, 2000)
        }
    }
}
