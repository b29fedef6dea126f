/*
 * Shows a text popup whose arrow points at an anchor view, optionally after a delay and with a
 * timed auto-dismiss. showPopup inflates the arrow-top or arrow-bottom layout and wires up touch,
 * click and detach handling. It then starts the timers and shows the window at 0,0. A layout
 * listener on the popup view later computes the final position and moves the arrow by setting its
 * container's left padding, so the arrow sits at the anchor's center. The two public functions
 * differ only in which arrow side they pick.
 */
package com.galroro.baseui.view

import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.galroro.baseui.DimenResIds
import com.galroro.baseui.LayoutResIds
import com.galroro.baseui.ResourceIds
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

object PopupUtils {

    /**
     * Returns null when the view has no display, which makes the layout listener skip positioning.
     */
    private fun getScreenSize(view: View): Point? = view.display?.let { display ->
        DisplayMetrics().apply { display.getMetrics(this) }.let {
            Point(
                it.widthPixels,
                it.heightPixels
            )
        }
    }

    private fun getVisibleRect(view: View): Rect {
        return Rect().apply { view.getGlobalVisibleRect(this) }
    }

    private fun showPopup(
        arrowTop: Boolean,
        anchorView: View,
        text: String,
        xOffset: Int,
        yOffset: Int,
        showDelay: Long?,
        dismissDelay: Long?,
        onTouch: ((popupWindow: PopupWindow) -> Unit)?,
        onClick: ((popupWindow: PopupWindow) -> Unit)?
    ): PopupWindow {
        // Bounds the arrow padding computed in the layout listener.
        val popupPadding = anchorView.context.resources.getDimensionPixelSize(DimenResIds.popupPadding)
        val popupLayoutId = if (arrowTop) {
            LayoutResIds.popupArrowTopLayout
        } else {
            LayoutResIds.popupArrowBottomLayout
        }
        val popupView = LayoutInflater.from(anchorView.context).inflate(popupLayoutId, null).apply {
            findViewById<TextView>(ResourceIds.text).text = text
        }
        // Pending show or dismiss timer, disposed when the popup is dismissed.
        var timer: Disposable? = null
        val popupWindow = object : PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT) {
            override fun dismiss() {
                timer?.dispose()
                super.dismiss()
            }
        }.apply {
            // Lets touches outside the popup be delivered to it, so the touch interceptor also
            // sees them.
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        popupView.setOnClickListener {
            onClick?.invoke(popupWindow)
        }
        onTouch?.let {
            // Returning false leaves the touch to the popup's normal handling after the callback
            // has run.
            popupWindow.setTouchInterceptor { _, _ ->
                it(popupWindow)
                false
            }
        }
        // Delays are in seconds. Without showDelay the popup shows at once and dismissDelay is
        // ignored. It is shown at 0,0 first and moved once laid out.
        // The popup goes with the anchor's window.
        anchorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            // Removes itself so that it fires only once.
            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                popupWindow.dismiss()
            }
        })
        // The dismiss timer starts only inside the show callback, so dismissDelay counts from when
        // the popup appears. Its Disposable replaces the finished show timer in timer, so
        // dismiss() cancels whichever timer is pending.
        showDelay?.let {
            timer = Completable.timer(it, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)

                    dismissDelay?.let {
                        timer = Completable.timer(it, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Action {
                                popupWindow.dismiss()
                            })
                    }
                })
        } ?: popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)

        // Runs on every layout of the popup view, including the first one after showing at 0,0,
        // and moves the window over the anchor.
        popupView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            getScreenSize(anchorView)?.let { screenSize ->
                val popupRect = Rect().apply { popupView.getGlobalVisibleRect(this) }
                // Skips positioning while the popup has no visible size.
                if (popupRect.width() <= 0 || popupRect.height() <= 0) {
                    Log.w(PopupUtils::class.java.simpleName, "Popup window rect has zero dimensions")
                } else {
                    val anchorViewRect = getVisibleRect(anchorView)
                    val containerView = popupView.findViewById<View>(ResourceIds.popupContainer)
                    val arrowView = popupView.findViewById<ImageView>(ResourceIds.arrow)
                    val arrowRect = getVisibleRect(arrowView)

                    // Centers the popup on the anchor, then clamps it to the screen. For example,
                    // anchor centerX 500, width 200 and offset 0 give 400, which is kept within 0
                    // to screen width minus 200.
                    val popupX = (anchorViewRect.centerX() - popupRect.width() / 2 + xOffset)
                        .coerceIn(0, screenSize.x - popupRect.width())
                    // With the arrow on top, the popup's top edge sits at the anchor's vertical
                    // center; otherwise its bottom edge does.
                    val popupY = if (arrowTop) {
                        anchorViewRect.centerY() + yOffset
                    } else {
                        anchorViewRect.centerY() + yOffset - popupRect.height()
                    }
                    // Anchor center measured from the popup's left edge.
                    val arrowX = (anchorViewRect.centerX() - popupX)
                    // The left padding shifts the arrow. For example, arrowX 100 with a 20 px
                    // arrow gives 90, clamped to the range popupPadding through width minus twice
                    // popupPadding.
                    containerView.setPadding(
                        (arrowX - arrowRect.width() / 2).coerceIn(
                            popupPadding, popupRect.width() - popupPadding * 2
                        ), 0, 0, 0
                    )

                    // Passing -1 keeps the current width and height.
                    popupWindow.update(popupX, popupY, -1, -1)
                }
            }
        }

        return popupWindow
    }

    /**
     * By default the popup shows after 1 second and dismisses 5 seconds later, and any touch
     * dismisses it.
     */
    fun showPopupArrowBottom(
        anchorView: View,
        text: String,
        xOffset: Int = 0,
        yOffset: Int = 0,
        showDelay: Long? = 1,
        dismissDelay: Long? = 5,
        onTouch: ((popupWindow: PopupWindow) -> Unit)? = { it.dismiss() },
        onClick: ((popupWindow: PopupWindow) -> Unit)? = null
    ): PopupWindow? {
        return showPopup(false, anchorView, text, xOffset, yOffset, showDelay, dismissDelay, onTouch, onClick)
    }

    /**
     * Same as showPopupArrowBottom but with the arrow on top, so the popup hangs below the
     * anchor's center.
     */
    fun showPopupArrowTop(
        anchorView: View,
        text: String,
        xOffset: Int = 0,
        yOffset: Int = 0,
        showDelay: Long? = 1,
        dismissDelay: Long? = 5,
        onTouch: ((popupWindow: PopupWindow) -> Unit)? = { it.dismiss() },
        onClick: ((popupWindow: PopupWindow) -> Unit)? = null
    ): PopupWindow? {
        return showPopup(true, anchorView, text, xOffset, yOffset, showDelay, dismissDelay, onTouch, onClick)
    }
}
