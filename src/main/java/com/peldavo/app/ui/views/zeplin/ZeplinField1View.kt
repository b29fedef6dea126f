/*
 * An inflated edit field with an optional erase control. The edit text is found by tag. When the
 * field is erasable, its text watcher shows the erase view only while the field holds text, and a
 * click on that view empties the field.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import app.di.StyleableAttrs
import app.status.SimpleTextWatcher
import app.ui.util.bindViewFromView
import com.calrilin.R

open class ZeplinField1View @JvmOverloads constructor(
    context: Context, val attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseZeplinFieldView(context, attrs, defStyle) {

	override val textView: EditText get() {
		// The first call finds the field by tag and caches it. The cast throws if the tagged view
		// is not a ZeplinTextInputEditText.
		return cachedTextView ?: (findViewWithTag<View>("zeplin_edit_text_tag") as ZeplinTextInputEditText)
			.also {
				cachedTextView = it
			}
	}

	private var cachedTextView: ZeplinTextInputEditText? = null

	override fun initialize() {
		View.inflate(context, R.layout.zeplin_field1, this)
	}

	private val eraseView by bindViewFromView<View>(R.id.erase)

	var erasable: Boolean = true
		set(value) {
			field = value
		}

	init {
		applyAttributes(attrs)

		val typedArray =
			context.theme.obtainStyledAttributes(attrs, StyleableAttrs.tabLayoutAttrs, 0, 0)
		// Reads index 0 of tabLayoutAttrs. When the attribute is unset, the field stays erasable.
		erasable = typedArray.getBoolean(0, true)
		typedArray.recycle()

		if (erasable) {
			// Runs once up front, so text already in the field shows the erase view before any
			// change event.
			updateEraseVisibility()
			textView.addTextChangedListener(object : SimpleTextWatcher() {
				override fun afterTextChanged(editable: Editable?) {
					updateEraseVisibility()
				}
			})
			eraseView.setOnClickListener {
				textView.setText("")
			}
		} else {
			// Uses GONE rather than INVISIBLE, so a non-erasable field reserves no room for the
			// control.
			eraseView.setVisibility(View.GONE)
		}
	}

	private fun updateEraseVisibility() {
		eraseView.setVisibility(if (textView.length() > 0) View.VISIBLE else View.INVISIBLE)
	}
}
