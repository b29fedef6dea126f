/*
 * A ZeplinBaseView subclass that clears all padding after construction, overriding anything the
 * base view set.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet

class ZeplinDividerLongView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ZeplinBaseView(context, attrs, defStyleAttr) {

    init {
        setPadding(0, 0, 0, 0)
    }
}
