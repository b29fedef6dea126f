/*
 * A Scroller that ignores the duration each startScroll call passes. It always animates over the
 * fixed duration given at construction.
 */
package app.registration.tutorial

import android.content.Context
import android.widget.Scroller

class DurationScroller(
    private val duration: Int,
    context: Context) : Scroller(context) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }
}
