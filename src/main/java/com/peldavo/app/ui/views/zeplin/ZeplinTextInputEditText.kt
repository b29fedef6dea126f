/*
 * An edit text that adds a custom error drawable state, switched by errorState, so state-list
 * drawables can show an error look.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet
import com.calrilin.R
import com.google.android.material.textfield.TextInputEditText

class ZeplinTextInputEditText @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

	private val errorStateArray = intArrayOf(R.attr.state_error)

	var errorState = false
		set(value) {
			field = value
			refreshDrawableState()
		}

	override fun onCreateDrawableState(extraSpace: Int): IntArray {
		// One extra slot is reserved, so merging state_error fits in the array.
		val drawableState = super.onCreateDrawableState(extraSpace + 1)
		if (errorState) {
			mergeDrawableStates(drawableState, errorStateArray)
		}
		return drawableState
	}
}
