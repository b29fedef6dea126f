/*
 * Pulses a list of views one after another, each growing from zero to 120% of its size and then
 * settling back to 100%. start builds one two-step animator per view with createPulseAnimator and
 * chains them in one sequential AnimatorSet held in animatorSet, which cancel stops and drops.
 * resetScale sets every view's scale to zero, so calling it before start keeps each view hidden
 * until its pulse begins.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The list is held by reference, so the clear in cancel also empties the list the caller passed
 * in.
 */
class ViewPulseAnimator constructor(private val views: MutableList<View>) {
    private var animatorSet: AnimatorSet? = null

    companion object {
        private fun scaleUpFrame(target: View, animation: ValueAnimator) {
            val scale = animation.animatedValue as Float
            // The animated value runs from 0 to 1, so the scale goes from 0 to 1.2; at 0.5 it is
            // 0.6.
            target.scaleX = scale * 1.2f
            target.scaleY = scale * 1.2f
        }

        private fun scaleDownFrame(target: View, animation: ValueAnimator) {
            val scale = animation.animatedValue as Float
            // Runs from 1.2 down to 1.0: at value 0.5 the scale is 1.2 - 0.5 * 0.2 = 1.1.
            target.scaleX = 1.2f - scale * (1.2f - 1f)
            target.scaleY = 1.2f - scale * (1.2f - 1f)
        }

        fun createInitialDelay(): Completable {
            return Completable.timer(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun createPulseAnimator(target: View,
                            initialDelay: Long
    ): Animator {

        val scaleUp = ValueAnimator.ofFloat(0f, 1f)
        scaleUp.duration = 300L
        scaleUp.interpolator = AccelerateDecelerateInterpolator()

        scaleUp.addUpdateListener { animation ->
            scaleUpFrame(target, animation)
        }

        val scaleDown = ValueAnimator.ofFloat(0f, 1f)
        scaleDown.duration = 100L
        scaleDown.interpolator = AccelerateDecelerateInterpolator()

        scaleDown.addUpdateListener { animator -> scaleDownFrame(target, animator) }

        val animatorSet = AnimatorSet()
        // This delay holds the pulse back after the previous pulse in the outer sequence has
        // ended.
        animatorSet.startDelay = initialDelay
        animatorSet.playSequentially(scaleUp, scaleDown)

        return animatorSet
    }

    fun cancel() {
        views.clear()
        animatorSet?.cancel()
        animatorSet = null
    }

    fun resetScale() {
        views.forEach {
            it.scaleX = 0f
            it.scaleY = 0f
        }
    }

    fun start() {
        // Scale each view around its centre.
        views.forEach {
            // A view that has not been laid out yet has width and height 0, so its pivot falls on
            // the top-left corner.
            it.pivotX = (it.width.toFloat()) / 2

            it.pivotY = (it.height.toFloat()) / 2
        }

        val animtors = ArrayList<Animator>(views.size)
        views.forEachIndexed { index, view ->
            val initialDelay = if (index > 0) 200L else 0L
            animtors.add(createPulseAnimator(view, initialDelay))
        }

        animatorSet = AnimatorSet()?.also {
            it.playSequentially(animtors)
            it.start()
        }
    }
}
