/*
 * An empty Space view whose minimum height is the folio_bui_indent1 dimension, so a wrap_content
 * height resolves to that gap.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet
import androidx.legacy.widget.Space
import com.calrilin.R

class ZeplinIndent1View @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : Space(context, attrs, defStyle) {
	init {
		minimumHeight = resources.getDimensionPixelSize(R.dimen.folio_bui_indent1)
	}
}
