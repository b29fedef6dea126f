package app.core.support

import android.content.Context
import android.graphics.Point

/** Size of the screen the app draws on, in pixels. */
object ScreenUtils {
    @JvmStatic
    fun getScreenSize(context: Context?): Point {
        val metrics = context!!.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
