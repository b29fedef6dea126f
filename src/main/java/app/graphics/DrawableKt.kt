/*
 * Converts a Drawable into a Bitmap of a requested size and optional pixel format. A
 * BitmapDrawable whose bitmap already has a matching format is reused or scaled. Any other
 * drawable is drawn onto a new bitmap, with its bounds set to the target size for the draw and
 * restored afterwards.
 */
package app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    config: Bitmap.Config? = null
): Bitmap  {
    // With no config requested, any bitmap config matches. At intrinsic size the drawable's own
    // bitmap object is returned, so changes to it also affect the drawable.
    if (this is BitmapDrawable && (config == null || bitmap.config == config)) {
        return if(width != intrinsicWidth || height != intrinsicHeight) {
            Bitmap.createScaledBitmap(bitmap, width, height, true)
        } else {
            bitmap
        }
    }

    // The four coordinates are copied because bounds may be the drawable's own Rect, which
    // setBounds overwrites in place.
    val oldBounds = bounds
    val oldLeft = oldBounds.left
    val oldTop = oldBounds.top
    val oldRight = oldBounds.right
    val oldBottom = oldBounds.bottom

    // ARGB_8888 is used when no config is given. Width 48 and height 32 yield a 48 by 32 bitmap,
    // with the drawable stretched to fill it.
    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))

    setBounds(oldLeft, oldTop, oldRight, oldBottom)
    return bitmap
}
