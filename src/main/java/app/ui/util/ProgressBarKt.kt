/*
 * Shows a fraction on a 1000-step scale, capped at 1000.
 */
package app.ui.util

import android.widget.ProgressBar

fun ProgressBar.setProgressFraction(fraction: Float) {
    max = 1000
    // 0.4567 gives 456; 1.2 gives 1000.
    progress = (fraction * 1000).toInt().coerceAtMost(1000)
}
