package com.galroro.sdk.entity.utils

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/** Density-independent pixels to screen pixels, rounded to the nearest pixel. */
fun dpToPix(context: Context, dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).roundToInt()
