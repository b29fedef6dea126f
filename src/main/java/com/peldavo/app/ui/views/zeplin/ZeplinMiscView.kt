/*
 * Plain FrameLayout whose background color comes from the first ZeplinMiscView styleable
 * attribute. It falls back to the white color resource when that resource id is zero.
 */
package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.calrilin.R

open class ZeplinMiscView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val backgroundResId: Int

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ZeplinMiscView, 0, 0)
        backgroundResId = typedArray.getResourceId(0, 0)
        if (backgroundResId > 0) {
            setBackgroundColor(ContextCompat.getColor(context, backgroundResId))
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.folio_bui_background_white))
        }
        typedArray.recycle()
    }

    /**
     * Final so that the call in init, which runs before any subclass is constructed, cannot reach
     * a subclass override.
     */
    final override fun setBackgroundColor(@ColorInt color: Int) {
        super.setBackgroundColor(color)
    }

}
