/*
 * Styles a text view as a full-width button row, with left padding only and the blue button text
 * style.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ui.widget.HeightMeasurer
import com.calrilin.R

class ZeplinButtonTextView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null,
	defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

	init {
		setTextAppearance(context, R.style.zeplin_button_blue_text)
		gravity = Gravity.CENTER_VERTICAL
		setBackgroundResource(R.drawable.folio_bui_list_item)
		setPadding(
			resources.getDimensionPixelSize(R.dimen.folio_bui_activity_horizontal_margin),
			0,
			0, 0
		)
	}

	/**
	 * The text never affects the size. The width is taken from the spec as given, and the height
	 * comes from HeightMeasurer using the indent6 dimension.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val size = resources.getDimensionPixelSize(R.dimen.indent6)
		setMeasuredDimension(
			View.MeasureSpec.getSize(widthMeasureSpec),
			HeightMeasurer.measure(size, heightMeasureSpec)
		)
	}
}
