/*
 * Draws a horizontal row of round dots and fills the leading ones in a second colour to show a
 * fraction from 0 to 1. Dot size and spacing are set once in the constructor and feed both
 * measuring and drawing. Setting percent only redraws, while setting dotsCount also asks for a new
 * layout because the measured width depends on it.
 */
package com.calrilin.mirelia.ui.nfcscan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.ceil

class DotsProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * % in [0,1] to fill for.
     */
    var percent: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Six dots with the 8dp radius and 8dp gap need 2*8*6 + 8*5 = 136dp of width plus the view's
     * own padding.
     */
    var dotsCount: Int = 6
        set(value) {
            field = value
            requestLayout()
        }
    var dotRadius: Float = 0f
    var dotsPadding: Float = 0f
    val grayDotPaint: Paint = Paint()
            .apply {
                isAntiAlias = true
                color = Color.argb(255, 221, 226, 238)
            }
    val filledDotPaint: Paint = Paint()
            .apply {
                isAntiAlias = true
                color = Color.argb(255, 73, 168, 198)
            }

    init {
        // In the layout editor preview, fixed 16px sizes are used instead of density-converted
        // ones.
        if (!isInEditMode) {
            val dm = context.resources.displayMetrics

            dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, dm)
            dotsPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, dm)
        } else {
            dotRadius = 16f
            dotsPadding = 16f
        }
    }

    private fun desiredWidth(): Int {
        return (paddingStart + paddingEnd + 2 * dotRadius * dotsCount + dotsPadding * (dotsCount - 1)).toInt()
    }

    private fun desiredHeight(): Int {
        return (paddingTop + paddingBottom + 2 * dotRadius).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        // Dots are centred vertically inside the padded area, so a view taller than desiredHeight
        // keeps them in the middle.
        val centerY = paddingTop + ((height - paddingTop - paddingBottom) / 2f)
        var centerX = paddingStart + dotRadius
        // The count is rounded up, so any positive progress lights at least one dot: 0.01 * 6 =
        // 0.06 gives 1, and 0.5 * 6 = 3 gives 3. A percent of 1 or more fills every dot.
        val fillCount = ceil(dotsCount * percent).toInt()

        for (i in 0 until dotsCount) {
            if (i != 0) {
                centerX += 2 * dotRadius + dotsPadding
            }
            // Only the centre is tested, so the last dot drawn may be partly clipped, and any dots
            // after it are skipped when the view is narrower than desiredWidth.
            if (centerX > width - paddingEnd) {
                break
            }
            val paint = if (i < fillCount) filledDotPaint else grayDotPaint
            canvas.drawCircle(centerX, centerY, dotRadius, paint)
        }
    }

    /**
     * If the parent allows at most 100px and the dots want 136dp, the width is clamped to 100px,
     * and onDraw then drops the dots that don't fit.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {// Measure Width
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        if (widthMode == MeasureSpec.EXACTLY) {
            // Must be this size
        } else {
            val desiredWidth = desiredWidth()
            if (widthMode == MeasureSpec.AT_MOST) {
                // Can't be bigger than the given size
                width = Math.min(desiredWidth, width)
            } else {
                // Be whatever you want
                width = desiredWidth
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
        } else {
            val desiredHeight = desiredHeight()
            if (heightMode == MeasureSpec.AT_MOST) {
                // Can't be bigger than the given size
                height = Math.min(desiredHeight, height)
            } else {
                // Be whatever you want
                height = desiredHeight
            }
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height)
    }
}
