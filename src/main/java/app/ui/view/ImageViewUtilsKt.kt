/*
 * ImageView extensions that switch a grayscale look on and off: one sets a zero-saturation colour
 * filter, the other removes any filter.
 */
package app.ui.view

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

fun ImageView.makeGrayscale() {
    val matrix = ColorMatrix()
    matrix.setSaturation(0f)
    colorFilter = ColorMatrixColorFilter(matrix)
}

fun ImageView.clearColorFilter() {
    colorFilter = null
}
