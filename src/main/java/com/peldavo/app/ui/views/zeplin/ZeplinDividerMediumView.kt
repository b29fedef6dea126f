/*
 * Provides the divider two ways: as a standalone view filled with the gray_status_bar colour and
 * at least one pixel tall, and as a RecyclerView decoration. The decoration reserves one pixel
 * below each qualifying row in getItemOffsets and paints it in onDraw. Both use the same
 * hasDivider rule, so the space left and the line drawn always match.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R

/**
 * A one-pixel divider line; as a list decoration it draws the same line under each row.
 */
class ZeplinDividerMediumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_status_bar))
        minimumHeight = 1
    }

    companion object {
        /**
         * A line under every row of a vertical list; under the last row only when
         * dividerAfterLast is true.
         */
        @JvmStatic
        fun createItemDecoration(context: Context, dividerAfterLast: Boolean): RecyclerView.ItemDecoration {
            val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.gray_status_bar) }
            return object : RecyclerView.ItemDecoration() {
                private fun hasDivider(view: View, parent: RecyclerView): Boolean {
                    val position = parent.getChildAdapterPosition(view)
                    val count = parent.adapter?.itemCount ?: 0
                    // Rows with no adapter position get no line. For example, with 3 items and
                    // dividerAfterLast false, positions 0 and 1 qualify and position 2 does not.
                    return position != RecyclerView.NO_POSITION && (dividerAfterLast || position < count - 1)
                }

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.set(0, 0, 0, if (hasDivider(view, parent)) 1 else 0)
                }

                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    for (i in 0 until parent.childCount) {
                        val child = parent.getChildAt(i)
                        if (hasDivider(child, parent)) {
                            val top = child.bottom.toFloat()
                            // The line starts at the row's bottom edge, inside the one pixel that
                            // getItemOffsets reserved, and spans the list's width minus its left
                            // and right padding.
                            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + 1, paint)
                        }
                    }
                }
            }
        }
    }
}
