/*
 * Adds a gap above the first row and draws one divider line over the list, at the top of the first
 * visible child.
 */
package app.ui.documenttype

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.dpToPx
import com.calrilin.R

/**
 * Divider to use as an ItemDecoration in the documents list.
 */
class DocumentTypeDivider(context: Context) : RecyclerView.ItemDecoration() {

    private val offset = 24f

    private val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.line_divider)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)

        // Only the first adapter position gets the top gap; other rows keep the offsets set by
        // super.
        if (position == 0) {
            outRect.top = view.context.dpToPx(offset).toInt()
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        val barStart = 0
        // The line runs from the left edge at 0 to the width minus the right padding, so left
        // padding is ignored.
        val barEnd = parent.width - parent.paddingRight

        // With no children, nothing is drawn.
        if (parent.childCount > 0) {
            val firstChild = parent.getChildAt(0)
            val params = firstChild.layoutParams as RecyclerView.LayoutParams
            // For example, a child top of 72px with a bottom margin of 0 draws the line from 72
            // down to 72 plus the drawable's height.
            val barTop = firstChild.top + params.bottomMargin
            val barBottom = barTop + (divider?.intrinsicHeight ?: 0)

            // If the drawable failed to load, nothing is drawn.
            divider?.apply { 
                setBounds(barStart, barTop, barEnd, barBottom)
                draw(c)
            }
        }
    }
}
