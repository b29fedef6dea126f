/*
 * Converts dp values to pixels and reads the status bar height.
 */
package app.ui.util

import android.content.Context
import kotlin.math.ceil

fun Context.dpToPx(dp: Float): Float {
    // Scales by densityDpi over the 160 dpi baseline. At 480 dpi, 16 dp gives 48 px.
    val density = (resources.displayMetrics.densityDpi / 160f)
    return dp * density
}

fun Context.statusBarHeight(): Int {
    val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
    // A zero identifier means the system dimension was not found.
    return if (identifier > 0) {
        resources.getDimensionPixelSize(identifier)
    } else {
        // Fall back to 24dp when the system dimension is unavailable
        ceil(24 * resources.displayMetrics.density.toDouble()).toInt()
    }
}
