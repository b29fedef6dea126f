/*
 * Draws a header view over the RecyclerView so that its bottom meets the bottom margin edge of
 * each visible child except the last. The last child gets a header only when drawAfterLast is set,
 * and then stickyView is used in place of itemDecorator if one is present. Both views are measured
 * and laid out once, on the first draw.
 */
package app.ui.widget

import android.graphics.Canvas
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import androidx.recyclerview.widget.RecyclerView

class StickyHeaderDecoration(val itemDecorator: View, val drawAfterLast: Boolean) : RecyclerView.ItemDecoration() {
    /**
     * Must be set before the first draw, because it is measured only in that pass.
     */
    var stickyView: View? = null
    var laidOut = false

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!laidOut) {
            //We layout the header after the size of the view has been determined, so just do it once
            itemDecorator.measure(makeMeasureSpec(parent.measuredWidth, EXACTLY), 0)
            itemDecorator.layout(0, 0, itemDecorator.measuredWidth, itemDecorator.measuredHeight)
            stickyView?.measure(makeMeasureSpec(parent.measuredWidth, EXACTLY), 0)
            // Sized with itemDecorator's measured size rather than its own.
            stickyView?.layout(0, 0, itemDecorator.measuredWidth, itemDecorator.measuredHeight)

            laidOut = true
        }
        val itemCount = parent.childCount
        for (i in 0 until itemCount) {
            if (i < itemCount - 1) {
                drawHeaderAt(parent.getChildAt(i), itemDecorator, canvas, parent)
            } else if (drawAfterLast) {
                drawHeaderAt(parent.getChildAt(i), stickyView ?: itemDecorator, canvas, parent)
            }
        }
    }

    private fun drawHeaderAt(child: View, header: View, canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val childLP = child.layoutParams as RecyclerView.LayoutParams
        val top = child.bottom + childLP.bottomMargin
        canvas.save()
        // Shifts up by the header height; a child bottom of 300 with margin 8 and a 48-high header
        // is drawn from y 260.
        canvas.translate(left.toFloat(), top.toFloat() - header.measuredHeight)
        header.draw(canvas)
        canvas.restore()
    }


}
