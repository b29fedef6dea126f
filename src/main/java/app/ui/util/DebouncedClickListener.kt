/*
 * Drops clicks that come within the double-tap timeout of the last accepted click.
 */
package app.ui.util

import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration

abstract class DebouncedClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onDebouncedClick(v: View?)

    final override fun onClick(v: View?) {
        // The gap is measured from the last accepted click. With a 300 ms timeout, clicks at 1000,
        // 1200 and 1400 ms accept the first and third.
        if (SystemClock.elapsedRealtime() - lastClickTime > ViewConfiguration.getDoubleTapTimeout()) {
            lastClickTime = SystemClock.elapsedRealtime()
            onDebouncedClick(v)
        }
    }

}
