/*
 * Extends the erasable field with a layout that adds an icon and a description, both read from XML
 * attributes in its constructor.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.di.StyleableAttrs
import app.ui.util.bindViewFromView
import com.calrilin.R

class ZeplinField4View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ZeplinField1View(context, attrs, defStyle) {

	override val textView: EditText get() {
		// Uses the same tag lookup as the parent, but caches the result in the public editText
		// property.
		return editText ?: (findViewWithTag<View>("zeplin_edit_text_tag") as ZeplinTextInputEditText)
			.also {
				editText = it
			}
	}

	var editText: ZeplinTextInputEditText? = null

	override fun initialize() {
		View.inflate(context, R.layout.zeplin_field4, this)
	}

	val iconView: ImageView by bindViewFromView<ImageView>(R.id.icon)

	private val descriptionView: TextView by bindViewFromView<TextView>(R.id.description)

	init {
		applyAttributes(attrs)

		val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.cardAttrs, 0, 0)

		val descriptionRes = typedArray.getResourceId(0, 0)
		// getResourceId returns the default 0 when the attribute is unset, and in that case the
		// description keeps its layout text.
		if (descriptionRes > 0) {
			descriptionView.setText(descriptionRes)
		}

		val iconDrawable = typedArray.getDrawable(1)
		// A missing drawable attribute yields null, which clears the icon.
		iconView.setImageDrawable(iconDrawable)

		typedArray.recycle()
	}
}
