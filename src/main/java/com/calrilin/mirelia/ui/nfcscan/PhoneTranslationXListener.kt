/*
 * Moves the phone icon horizontally on each animation frame by copying the animator's current
 * value into translationX, then asks NFcReadingStatesView to redraw.
 */
package com.calrilin.mirelia.ui.nfcscan

import android.animation.ValueAnimator
import android.widget.ImageView
import com.calrilin.mirelia.ViewIds

internal class PhoneTranslationXListener(private val view: NFcReadingStatesView, startX: Float, endX: Float, duration: Long, startY: Float, endY: Float, private val onEnd: () -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val phoneImage: ImageView = view.findViewById(ViewIds.phone)
        phoneImage.translationX = animation!!.animatedValue as Float
        view.invalidate()
    }

}
