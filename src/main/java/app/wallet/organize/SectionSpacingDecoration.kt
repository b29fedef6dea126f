/*
 * Adds top space above the first list item and draws a divider line across the top of the first
 * visible child. getItemOffsets reserves the space before adapter position 0. onDrawOver then
 * paints the drawable over the children at its intrinsic height.
 */
package app.wallet.organize

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.dpToPx
import com.calrilin.R

class SectionSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.line_divider)
    /**
     * In dp, converted to pixels against each view's context when the offset is set.
     */
    private val topSpacing = 24f

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.top = view.context.dpToPx(topSpacing).toInt()
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView) {
        val right = parent.width - parent.paddingRight
        if (parent.childCount > 0) {
            // Index 0 is the first attached child, not adapter position 0, so after scrolling the
            // line sits above whichever row is on top.
            val child = parent.getChildAt(0)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.top - params.topMargin
            // If the drawable failed to load, the height is zero and the bounds and draw calls are
            // skipped.
            val bottom = top + (divider?.getIntrinsicHeight() ?: 0)
            divider?.setBounds(0, top, right, bottom)
            divider?.draw(canvas)
        }
    }
}
