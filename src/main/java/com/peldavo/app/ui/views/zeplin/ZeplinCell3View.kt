package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

/**
 * A one-line cell: its text on the left and an icon on the right that shows only while the cell is
 * selected (the auto-lock list marks its chosen row this way).
 */
class ZeplinCell3View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseZeplinCellView(context, attrs, defStyleAttr) {

    override val messageView: TextView = TextView(context)

    private val iconView = ImageView(context)

    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        messageView.setPadding(padding, padding, padding, padding)
        iconView.setPadding(padding, 0, padding, 0)
        iconView.visibility = INVISIBLE
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.START))
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END))
        applyStyleAttributes(attrs)
    }

    fun setText(text: CharSequence) {
        messageView.text = text
    }

    fun setIcon(drawableRes: Int) {
        iconView.setImageResource(drawableRes)
    }

    fun select() {
        iconView.visibility = VISIBLE
    }

    fun deselect() {
        iconView.visibility = INVISIBLE
    }
}
