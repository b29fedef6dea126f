package com.calrilin.mirelia.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import com.calrilin.R

/**
 * This is a text view, that allows setup a shadow using a dimension (not pixels), for example DPs or SPs
 */
class TextViewShadowDips(context: Context, attrs: AttributeSet) : TextView(context, attrs) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextViewShadowDips)
        // Dimensions are returned in pixels, so dp or sp values are converted for the current
        // display.
        val shadowRadius = a.getDimension(R.styleable.TextViewShadowDips_shadowRadius, 0f)
        val shadowDx = a.getDimension(R.styleable.TextViewShadowDips_shadowDx, 0f)
        val shadowDy = a.getDimension(R.styleable.TextViewShadowDips_shadowDy, 0f)
        val shadowColor = a.getColor(R.styleable.TextViewShadowDips_shadowColor, Color.TRANSPARENT)

        // If app is in the designer mode, handle it as usual
        if (!isInEditMode) {
            // A transparent colour counts as no shadow. Clearing also removes any shadow set
            // through the standard TextView attributes.
            if (shadowColor != Color.TRANSPARENT) {
                setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
            } else {
                paint.clearShadowLayer()
            }
        }

        a.recycle()
    }
}
