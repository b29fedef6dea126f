/*
 * Section header text view that styles itself in code with a text appearance, a gray background
 * and left and top padding, and fixes its measured height.
 */
package com.galroro.sdk.baseui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.fragment.AppThemeIds
import app.fragment.SpacingDimens
import app.fragment.ToolbarIdHolder
import app.ui.widget.HeightMeasurer

class ZeplinSectionHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    
    init {
        
        setTextAppearance(context, AppThemeIds.appTheme)
        setBackgroundColor(ContextCompat.getColor(context, ToolbarIdHolder.grayBackground))
    
        setPadding(
            resources.getDimensionPixelSize(SpacingDimens.spacingSmall),
            resources.getDimensionPixelSize(SpacingDimens.spacingXLarge),
            0,
            0
        )
    }
    
    /**
     * Width is taken straight from the spec size whatever the text. Height comes from
     * HeightMeasurer, given the large spacing dimension as the content height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentHeight = resources.getDimensionPixelSize(SpacingDimens.spacingLarge)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), HeightMeasurer.measure(contentHeight, heightMeasureSpec))
    }
}
