/*
 * Draws a horizontal row of circles and fills the leading ones in proportion to a progress
 * fraction. The measured size is derived from the dot count, radius and gap plus padding, and
 * drawing lays the same row out from the start padding. Setting percent only redraws, while
 * setting dotsCount re-measures because the desired width depends on it.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.ceil
import kotlin.math.min

/**
 * Simple dots progress
 */
internal class DotsProgress constructor(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {
    /**
     * Fraction of dots to fill, rounded up in onDraw; values above 1 fill every dot and values at
     * or below 0 fill none.
     */
    var percent: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var dotsCount = 6
        set(value) {
            field = value
            requestLayout()
        }
    val grayDotPaint = Paint().apply {
        isAntiAlias = true
        color = Color.argb(255, 221, 226, 238)
    }
    val filledDotPaint = Paint().apply {
        isAntiAlias = true
        color = Color.argb(255, 73, 168, 198)
    }
    var dotRadius: Float
    var dotsPadding: Float

    init {
        if (isInEditMode) {
            dotsPadding = 16f
            dotRadius = 16f
        } else {
            val displayMetrics = this.context.resources.displayMetrics
            dotRadius =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, displayMetrics)
            dotsPadding =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, displayMetrics)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (widthMode != MeasureSpec.EXACTLY) {
            // With the defaults of 6 dots, 8 dp radius and 8 dp gap this is 6*16 + 5*8 = 136 dp
            // plus horizontal padding; AT_MOST caps it at the parent's limit and UNSPECIFIED takes
            // it whole.
            val desiredWidth =
                (paddingStart + paddingEnd + dotsCount * dotRadius * 2 + dotsPadding * (dotsCount - 1)).toInt()
            widthSize = if (widthMode == MeasureSpec.AT_MOST) {
                min(desiredWidth, widthSize)
            } else {
                desiredWidth
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            val desiredHeight = (paddingTop + paddingBottom + dotRadius * 2).toInt()

            heightSize = if (heightMode == MeasureSpec.AT_MOST) {
                min(desiredHeight, heightSize)
            } else {
                desiredHeight
            }
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onDraw(canvas: Canvas) {
        val viewHeight = (height - paddingTop - paddingBottom).toFloat()
        val centerY = viewHeight / 2f + paddingTop

        var drawPointX = paddingStart.toFloat() + dotRadius
        // Rounding up lights a dot as soon as progress enters its share: with 6 dots, 0.34 gives
        // ceil(2.04) = 3 filled, the same as 0.5.
        val filledPoints = ceil(percent * dotsCount).toFloat()
        for (i in 0 until dotsCount) {
            val isFilled = i < filledPoints

            if (i != 0) {
                drawPointX += dotRadius * 2 + dotsPadding
            }

            // Once a dot's centre passes the end of the content area, it and every later dot are
            // skipped, so a capped width shows fewer dots instead of squeezing them.
            if (drawPointX > width - paddingEnd) {
                break
            }

            canvas.drawCircle(
                drawPointX,
                centerY,
                dotRadius,
                if (isFilled) filledDotPaint else grayDotPaint
            )
        }
    }
}
