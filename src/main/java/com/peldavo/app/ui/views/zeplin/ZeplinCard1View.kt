/*
 * Two equal-width buttons side by side, the negative one first. Each button is shown the first
 * time a click handler is set on it; the text setters only change labels and never reveal a
 * button.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout

/**
 * Card with a positive and a negative button, used by the profile's suggestion cards (backup,
 * app outdated). A button without a click handler stays hidden.
 */
class ZeplinCard1View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val positiveButton = Button(context)
    private val negativeButton = Button(context)

    init {
        orientation = HORIZONTAL
        positiveButton.visibility = GONE
        negativeButton.visibility = GONE
        // Zero width with weight 1 splits the row evenly between the two buttons; adding the
        // negative button first puts it first in the row.
        addView(negativeButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(positiveButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setPositiveButtonText(text: CharSequence) {
        positiveButton.text = text
    }

    fun setNegativeButtonText(text: CharSequence) {
        negativeButton.text = text
    }

    fun setOnPositiveButtonClicked(onClick: () -> Unit) {
        positiveButton.visibility = VISIBLE
        // Each call replaces the previous handler; nothing here hides the button again.
        positiveButton.setOnClickListener { onClick() }
    }

    fun setOnNegativeButtonClicked(onClick: () -> Unit) {
        negativeButton.visibility = VISIBLE
        negativeButton.setOnClickListener { onClick() }
    }
}
