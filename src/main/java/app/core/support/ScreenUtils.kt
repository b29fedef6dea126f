package app.core.support

import android.content.Context
import android.graphics.Point

/**
 * Screen measures read from the context's display metrics.
 */
object ScreenUtils {

    /** The screen's width (x) and height (y) in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
