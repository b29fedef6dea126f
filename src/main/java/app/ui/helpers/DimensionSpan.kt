package app.ui.helpers

import android.graphics.Paint
import android.text.style.LineHeightSpan

/**
 * Gives the lines it covers a fixed height in pixels, growing or shrinking the space above the
 * text (as LineHeightSpan.Standard does on newer platforms).
 */
class DimensionSpan(private val height: Int) : LineHeightSpan {
    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
        val current = fm.descent - fm.ascent
        if (current <= 0) return
        val ratio = height.toFloat() / current
        fm.descent = Math.round(fm.descent * ratio)
        fm.ascent = fm.descent - height
    }
}
