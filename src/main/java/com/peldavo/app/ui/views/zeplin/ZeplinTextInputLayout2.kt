/*
 * A text input layout that exposes two custom drawable states, error and empty text. It forwards
 * its error flag to a ZeplinTextInputEditText child.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.status.SimpleTextWatcher
import com.calrilin.R
import com.google.android.material.textfield.TextInputLayout

class ZeplinTextInputLayout2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {

	private val errorStateArray = intArrayOf(R.attr.state_error)
	private val emptyTextStateArray = intArrayOf(R.attr.state_empty_text)

	private fun isEditTextEmpty(): Boolean {
		// With no edit text attached, the comparison is null == 0, so the layout is not treated as
		// empty.
		return editText?.text?.length == 0
	}

	var errorState = false
		set(value) {
			field = value
			(editText as? ZeplinTextInputEditText)?.errorState = value
			refreshDrawableState()
		}

	override fun onCreateDrawableState(extraSpace: Int): IntArray {
		// Two slots are reserved, one for each state that may be merged below.
		val drawableState = super.onCreateDrawableState(extraSpace + 2)
		if (errorState) {
			mergeDrawableStates(drawableState, errorStateArray)
		}
		if (isEditTextEmpty()) {
			mergeDrawableStates(drawableState, emptyTextStateArray)
		}
		return drawableState
	}

	override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
		super.addView(child, index, params)

		// super.addView is what attaches an EditText child as editText, so this check must come
		// after it. The watcher then refreshes the states on each change: for example, typing into
		// an empty field drops state_empty_text.
		if (child == editText) {
			editText?.addTextChangedListener(object : SimpleTextWatcher() {
				override fun afterTextChanged(editable: Editable?) {
					refreshDrawableState()
				}
			})
		}
	}
}
