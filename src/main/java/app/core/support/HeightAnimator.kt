/*
 * Animates a view's height between zero and the full height it reports through
 * OriginalHeightProvider, optionally shifting a second view's top margin in step. Each animator is
 * stored in the animated view's tag, so a new call cancels one still running, and the tag must not
 * be used for anything else. Durations shrink when an animation starts partway, which keeps the
 * speed constant.
 */
package app.core.support

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

object HeightAnimator {

    @JvmStatic
    fun <T> collapseToHeight(animatableView: T, view: View? = null, duration: Int = 500) where T : View,
                                                                                               T : OriginalHeightProvider {
        val currentHeight = animatableView.measuredHeight
        val targetHeight = 0

        if (currentHeight < targetHeight) {
            return
        }

        cancelRunningAnimation(animatableView)

        val originalHeight = animatableView.originalHeight

        val animatableViewLayoutParams = animatableView.layoutParams
        val animatedViewLayoutParams = (view?.layoutParams) as? ViewGroup.MarginLayoutParams

        // Collapse measures progress against originalHeight: starting from 100 of 200 px with 500
        // ms gives 100 / 200 * 500 = 250 ms.
        val heightAnimationDuration = computeDuration(originalHeight, targetHeight, currentHeight, duration)

        val animator = ObjectAnimator.ofInt(currentHeight, targetHeight).setDuration(heightAnimationDuration.toLong())

        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int

            animatableViewLayoutParams.height = value
            // Reassigning the mutated params is what makes the view lay out again at the new
            // height.
            animatableView.layoutParams = animatableViewLayoutParams

            // The second view's top margin changes by the same amount as the height. It is skipped
            // unless its params are margin params.
            animatedViewLayoutParams?.topMargin = value
            if (animatedViewLayoutParams != null) view?.layoutParams = animatedViewLayoutParams
        }

        animator.start()
        // Stored after start so the next collapse or expand call can find and cancel it.
        animatableView.tag = animator
    }

    @JvmStatic
    fun <T> expandToHeight(animatableView: T, view: View? = null, duration: Int = 500) where T : View,
                                                                                             T : OriginalHeightProvider {
        val currentHeight = animatableView.measuredHeight
        val targetHeight = animatableView.originalHeight

        if (currentHeight >= targetHeight) {
            return
        }

        cancelRunningAnimation(animatableView)

        val animatableViewLayoutParams = animatableView.layoutParams
        val animatedViewLayoutParams = (view?.layoutParams) as? ViewGroup.MarginLayoutParams

        // Expand measures progress from zero: starting from 50 of 200 px with 500 ms gives 150 /
        // 200 * 500 = 375 ms.
        val heightAnimationDuration = computeDuration(0, targetHeight, currentHeight, duration)

        val animator = ObjectAnimator.ofInt(currentHeight, targetHeight).setDuration(heightAnimationDuration.toLong())

        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int

            animatableViewLayoutParams.height = value
            animatableView.layoutParams = animatableViewLayoutParams

            animatedViewLayoutParams?.topMargin = value
            if (animatedViewLayoutParams != null) view?.layoutParams = animatedViewLayoutParams
        }

        animator.start()
        animatableView.tag = animator
    }

    private fun cancelRunningAnimation(view: View) {
        // Anything in the tag other than a ValueAnimator is ignored.
        val runningAnimation = view.tag as? ValueAnimator ?: return

        if (runningAnimation.isRunning) {
            runningAnimation.cancel()
        }
    }

    // Scales the full duration by the share of the distance that is still left to animate.
    private fun computeDuration(startHeight: Int, targetHeight: Int, currentHeight: Int, duration: Int): Int {
        return ((targetHeight - currentHeight).toFloat() / (targetHeight - startHeight) * duration).toInt()
    }
}
