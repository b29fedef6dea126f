/*
 * Frame layout whose padding is zeroed after construction, overriding any padding set through
 * attributes. The two-argument constructor passes defStyleAttr 0.
 */
package com.galroro.sdk.baseui.view

import android.content.Context
import android.util.AttributeSet
import app.ui.widget.InflatingFrameLayout

class ZeplinDividerLongView : InflatingFrameLayout {
    
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setPadding(0, 0, 0, 0)
    }
}
