/*
 * A text header view that styles itself in init with a text appearance, a grey background and left
 * and top padding taken from dimension resources. Its height comes from a fixed dimension passed
 * through MeasureUtils.resolveSize with the height spec, and its width is the parent's spec size,
 * so the text's own width never affects measurement.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrilin.R

class ZeplinSectionHeaderView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : TextView(context, attrs, defStyleAttr, defStyleRes) {

    constructor(context: Context) : this(context, null, 0, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    init {
        setTextAppearance(context, R.style.zeplin_section_header_text)
        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_background))
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                   resources.getDimensionPixelSize(R.dimen.section_header_top_padding), 0, 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredHeight = resources.getDimensionPixelSize(R.dimen.section_header_height)
        val finalHeight = MeasureUtils.resolveSize(desiredHeight, heightMeasureSpec)
        // The spec size is used whatever the mode, so under AT_MOST the header takes the full
        // offered width.
        val finalWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(finalWidth, finalHeight)
    }
}
