/*
 * Draws a horizontal line along the bottom edge of each child currently laid out in a
 * RecyclerView. One Paint is set up once with the given colour and stroke width, then reused for
 * every line.
 */
package app.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.childList

class LineDividerDecoration(val color: Int, val strokeWidth: Float) : RecyclerView.ItemDecoration() {

    private val paint = Paint()

    init {
        paint.color = color
        paint.strokeWidth = strokeWidth
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Lines take their coordinates from each child's current bounds, and no item offsets are
        // reserved. onDraw paints before the children, so the lines lie beneath the item views.
        parent.childList
                .forEach { view ->
                    c.drawLine(view.left.toFloat(),
                            view.bottom.toFloat(),
                            view.right.toFloat(),
                            view.bottom.toFloat(),
                            paint)
                }
    }
}
