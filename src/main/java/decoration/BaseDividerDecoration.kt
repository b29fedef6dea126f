package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a divider drawable under each list item, across the list's width inside its padding.
 * Subclasses choose the drawable per position; with drawLast false the last item gets none.
 */
open class BaseDividerDecoration(
    context: Context,
    @DrawableRes dividerRes: Int,
    private val drawLast: Boolean
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerRes)

    /** The divider under the item at position of count items, or null for none. */
    open fun getItemDrawable(position: Int, count: Int): Drawable? =
        if (!drawLast && position == count - 1) null else divider

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.bottom = getItemDrawable(position, state.itemCount)?.intrinsicHeight ?: 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val drawable = getItemDrawable(position, state.itemCount) ?: continue
            val top = child.bottom + Math.round(child.translationY)
            drawable.setBounds(left, top, right, top + drawable.intrinsicHeight)
            drawable.draw(c)
        }
    }
}
