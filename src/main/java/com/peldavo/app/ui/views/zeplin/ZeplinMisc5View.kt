/*
 * A full-width view that inflates the misc layout. Its minimum height is the height1 dimension,
 * which it also reports as its original height. Its text can come from an XML attribute or from
 * setText.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.core.support.OriginalHeightProvider
import app.di.StyleableAttrs
import app.ui.binding.ZeplinMiscViewBinding
import com.calrilin.R

class ZeplinMisc5View @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ZeplinMiscView(context, attrs, defStyle), OriginalHeightProvider {

	/**
	 * Declared above init so the binding already exists when init calls setText, because property
	 * initializers run in declaration order.
	 */
	private val binding = ZeplinMiscViewBinding.inflate(LayoutInflater.from(context), this, true)

	init {
		layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.WRAP_CONTENT
		)

		minimumHeight = resources.getDimensionPixelSize(R.dimen.height1)

		val typedArray =
			context.theme.obtainStyledAttributes(attrs, StyleableAttrs.sliderAttrs, 0, 0)
		// Reads index 0 of sliderAttrs. The value 0 means the attribute is unset, and then the
		// layout's own text stays.
		val textRes = typedArray.getResourceId(0, 0)

		// Only a view whose backgroundResId is 0 gets the black fallback colour.
		if (backgroundResId == 0) {
			setBackgroundColor(ContextCompat.getColor(context, R.color.folio_bui_tx_black))
		}

		if (textRes != 0) {
			setText(textRes)
		}

		typedArray.recycle()
	}

	override val originalHeight: Int
		get() = minimumHeight

	fun setText(@StringRes resId: Int) {
		binding.text.setText(resId)
	}
}
