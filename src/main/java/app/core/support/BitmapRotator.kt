/*
 * Rotates a bitmap into a filtered copy, recycling the source even on failure; only the returned
 * bitmap stays usable.
 */
package app.core.support

import android.graphics.Bitmap
import android.graphics.Matrix

fun Bitmap.rotate(degrees: Float): Bitmap {
    val result: Bitmap
    val matrix = Matrix().apply { postRotate(degrees) }

    try {
        result = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    } catch (cause: Throwable) {
        recycle()
        throw cause
    }

    // createBitmap can hand back the source itself, for example at 0 degrees, and that one must
    // stay unrecycled.
    if (this != result) {
        recycle()
    }

    return result
}
