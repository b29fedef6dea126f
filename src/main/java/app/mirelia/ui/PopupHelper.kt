/*
 * Shows a text bubble above an anchor view. showPopup inflates the bubble and wraps it in a
 * non-focusable, wrap-content PopupWindow, which it first shows at the window's top-left. It then
 * waits for a layout pass in which the bubble has a non-zero size, and moves the window so it is
 * centred on the anchor and sits above it. After that first successful move, the layout listener
 * removes itself. By default, a touch dismisses the popup, and a click on the bubble runs onClick
 * if one was given.
 */
package app.mirelia.ui

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView
import app.documents3.IdRes
import app.documents3.LayoutResources
import app.documents3.TitleResourceIds

class PopupHelper {

    /**
     * Fills a new Rect with the view's visible bounds in screen coordinates.
     */
    private fun getVisibleRect(view: View) = Rect().apply {
        view.getGlobalVisibleRect(this)
    }

    fun showPopup(anchorView: View,
                  textResId: Int,
                  onTouch: ((PopupWindow) -> Unit)? = {
                      it.dismiss()
                  },
                  onClick: ((PopupWindow) -> Unit)? = null): PopupWindow {

        val bubbleLayout =
                LayoutInflater.from(anchorView.context).inflate(LayoutResources.popupBubble, null)

        bubbleLayout.findViewById<TextView>(IdRes.popupText).setText(textResId)

        val window = PopupWindow(
                bubbleLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
        )
        window.isOutsideTouchable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bubbleLayout.setOnClickListener { onClick?.invoke(window) }
        window.also {

            if (onTouch != null) {
                // The interceptor runs for every touch event of a gesture (down, move and up), so
                // onTouch can be called several times per gesture.
                it.setTouchInterceptor { _, _ ->
                    onTouch(it)
                    // Allow the popup to receive touch events as well
                    false
                }
            }

            // Gravity 0 with a 0,0 offset is only a provisional position; the layout listener
            // below moves the window once its size is known.
            it.showAtLocation(anchorView, 0, 0, 0)

            it.animationStyle = TitleResourceIds.resourceId

            bubbleLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val bubbleRect = Rect()
                    bubbleLayout.getGlobalVisibleRect(bubbleRect)
                    // Early layout passes can report an empty rect, so the listener stays
                    // registered until the bubble has a real size.
                    if (bubbleRect.width() > 0 && bubbleRect.height() > 0) {
                        val tipPosition = getVisibleRect(anchorView)
                        // For example, an anchor with visible left 100, right 300, top 500 and
                        // height 80, and a bubble of 120x60, give x = 200 - 60 = 140 and y = 500 -
                        // 40 - 60 = 400.
                        val x = tipPosition.centerX() - bubbleRect.width() / 2
                        val y = tipPosition.top - anchorView.height / 2 - bubbleRect.height()
                        it.update(
                                x, y,
                                bubbleRect.width(),
                                bubbleRect.height()
                        )

                        // Removing the listener here means later layout passes do not move the
                        // popup again.
                        bubbleLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }

        return window
    }
}
