/*
 * Shows a text tooltip in a PopupWindow pointing at an anchor view, either above or below it.
 * showAbove and showBelow pick a layout and delegate to showPopup, which sets the text, wires the
 * touch and click callbacks, and shows the popup either at once or after a delay timer that is
 * cancelled if the anchor detaches. Placement happens in a layout-change listener: each layout
 * pass of the popup recomputes its position from the anchor's on-screen rect and shifts the arrow
 * with left padding. When a dismiss delay is given, a second timer closes the popup after it
 * appears.
 */
package app.ui.widget

import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.calrilin.R
import app.fragment.SpacingDimens
import schedulers.SchedulerProvider
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

object PopupUtils {
    /**
     * Default onTouch handler, so any touch on the popup closes it.
     */
    private object DismissAction : (PopupWindow) -> Unit {
        override fun invoke(p1: PopupWindow) = p1.dismiss()
    }

    /**
     * Delays are in seconds; with a null showDelay the popup shows immediately and dismissDelay is
     * not used at all.
     */
    fun showAbove(anchorView: View, text: String, xOffset: Int = 0, yOffset: Int = 0, showDelay: Long? = 1, dismissDelay: Long? = 5, onTouch: ((PopupWindow) -> Unit)? = DismissAction, onClick: ((PopupWindow) -> Unit)? = null): PopupWindow {
        return showPopup(true, anchorView, text, xOffset, yOffset, showDelay, dismissDelay, onTouch, onClick)
    }

    /**
     * Same as showAbove but inflates the below layout, whose top is then placed at the anchor's
     * vertical center.
     */
    fun showBelow(anchorView: View, text: String, xOffset: Int = 0, yOffset: Int = 0, showDelay: Long? = 1, dismissDelay: Long? = 5, onTouch: ((PopupWindow) -> Unit)? = DismissAction, onClick: ((PopupWindow) -> Unit)? = null): PopupWindow {
        return showPopup(false, anchorView, text, xOffset, yOffset, showDelay, dismissDelay, onTouch, onClick)
    }

    private fun showPopup(above: Boolean, anchorView: View, text: String, xOffset: Int, yOffset: Int, showDelay: Long?, dismissDelay: Long?, onTouch: ((PopupWindow) -> Unit)?, onClick: ((PopupWindow) -> Unit)?): PopupWindow {
        // Medium spacing in pixels, later used to bound the arrow's left padding so the arrow
        // keeps clear of the popup's edges.
        val marginPopup = anchorView.context.resources.getDimensionPixelSize(SpacingDimens.spacingMedium)
        val layoutRes = if (above) R.layout.popup_above else R.layout.popup_below
        val popupView = LayoutInflater.from(anchorView.context).inflate(layoutRes, null)
        popupView.findViewById<TextView>(R.id.popup_text).text = text
        // Not focusable, so the popup does not take key focus from the screen beneath it.
        val popupWindow = PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT, false)
        popupWindow.isOutsideTouchable = true
        // With outside touches enabled, the transparent background lets a touch outside close the
        // popup while the layout draws its own look.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clicks anywhere on the popup content go to onClick, which may be null and then does
        // nothing.
        popupView.setOnClickListener { v -> onAnchorClick(onClick, popupWindow, v) }
        if (onTouch != null) {
            popupWindow.setTouchInterceptor { v, event -> onPopupTouch(onTouch, popupWindow, v, event) }
        }
        if (showDelay != null) {
            // The popup is shown on the main thread after showDelay seconds, and
            // showAndAutoDismiss then applies dismissDelay.
            val showTimer = Completable.timer(showDelay, TimeUnit.SECONDS).observeOn(SchedulerProvider.mainThread()).subscribe { showAndAutoDismiss(popupWindow, anchorView, dismissDelay) }
            // If the anchor leaves the window before the timer fires, the pending show is
            // cancelled; the listener removes itself on the first detach.
            anchorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    showTimer.dispose()
                    v.removeOnAttachStateChangeListener(this)
                }
            })
        } else popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
        // The popup's real size is known only after layout, so it is first shown at 0,0 and moved
        // on each layout pass.
        popupView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            updatePopupPosition(anchorView, popupView, xOffset, above, yOffset, marginPopup, popupWindow, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        return popupWindow
    }

    /**
     * Example: anchor center (500, 300), popup 400x100, xOffset 0, screen width 1080 gives px =
     * 500 - 200 = 300; below, py = 300 + yOffset, and above, py also subtracts 100 so the popup's
     * bottom meets the anchor center.
     */
    private fun updatePopupPosition(anchorView: View, popupContent: View, xOffset: Int, above: Boolean, yOffset: Int, marginPopup: Int, popupWindow: PopupWindow, v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val metrics = DisplayMetrics()
        val display = anchorView.display
        // The display is null while the anchor is not attached to a window, and positioning is
        // then skipped.
        val size = if (display != null) {
            display.getMetrics(metrics)
            Point(metrics.widthPixels, metrics.heightPixels)
        } else return
        val popupRect = Rect()
        popupContent.getGlobalVisibleRect(popupRect)

        // A zero-size rect means the content is not visible yet, so the popup stays where it is.
        if (popupRect.width() <= 0 || popupRect.height() <= 0) {
            Log.w("PopupUtils", "Popup window rect has zero dimensions")
        } else {
            val anchorRect = Rect()
            anchorView.getGlobalVisibleRect(anchorRect)

            val paddingContainer = popupContent.findViewById<View>(R.id.popup_container)
            val arrow = popupContent.findViewById<ImageView>(R.id.arrow)
            val arrowRect = Rect()
            arrow.getGlobalVisibleRect(arrowRect)
            // Centers the popup on the anchor, then clamps it so it stays within the screen width.
            val px = (anchorRect.centerX() - popupRect.width() / 2 + xOffset).coerceIn(0, size.x - popupRect.width())
            val py = if (above) anchorRect.centerY() + yOffset - popupRect.height() else anchorRect.centerY() + yOffset
            // Left padding puts the arrow's center under the anchor's center, kept between
            // marginPopup and the width minus two margins; with anchor x 500, px 300, a 40-wide
            // arrow, margin 16 and width 400 this gives 500 - 300 - 20 = 180.
            val arrowPadding = (anchorRect.centerX() - px - arrowRect.width() / 2).coerceIn(marginPopup, popupRect.width() - marginPopup * 2)
            paddingContainer.setPadding(arrowPadding, 0, 0, 0)
            // A width and height of -1 keep the current size, so only the position changes.
            popupWindow.update(px, py, -1, -1)
        }
    }

    private fun onPopupTouch(onTouch: (PopupWindow) -> Unit, popupWindow: PopupWindow, view: View, event: MotionEvent): Boolean {
        onTouch(popupWindow)
        // Returning false lets the popup go on handling the event after the callback runs.
        return false
    }

    private fun onAnchorClick(onClick: ((PopupWindow) -> Unit)?, popupWindow: PopupWindow, view: View) {
        onClick?.invoke(popupWindow)
    }

    /**
     * Public so that callers can close a popup returned by showAbove or showBelow.
     */
    fun dismissPopup(popupWindow: PopupWindow) {
        popupWindow.dismiss()
    }

    /**
     * Unlike the show timer, this dismiss timer is not cancelled when the anchor detaches.
     */
    private fun showAndAutoDismiss(popupWindow: PopupWindow, anchorView: View, dismissDelay: Long?) {
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
        if (dismissDelay != null)
            Completable.timer(dismissDelay, TimeUnit.SECONDS).observeOn(SchedulerProvider.mainThread()).subscribe { dismissPopup(popupWindow) }
    }

}
