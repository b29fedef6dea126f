/*
 * Shows a phone icon that moves between three fixed offsets to act out NFC scanning, together with
 * a dot row for reading progress. animatePhone builds an X and a Y animator that run together from
 * the icon's current translation to one offset, then calls a callback when the set ends.
 * startSearchingAnimation chains six of these steps through those callbacks and loops. The shared
 * phoneAnimator and searchingAnimationEnabled fields let setNfcFound or a fresh start stop the
 * chain.
 */
package com.calrilin.mirelia.ui.nfcscan

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import doc.capture.res.DrawableIds
import com.calrilin.mirelia.LayoutIds
import com.calrilin.mirelia.ViewIds

class NFcReadingStatesView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Each step's end callback checks this flag, so clearing it stops the loop after the current
     * step.
     */
    var searchingAnimationEnabled: Boolean = false
    val phonePosition1X: Float
    val phonePosition1Y: Float
    val phonePosition2X: Float
    val phonePosition2Y: Float
    val phonePosition3X: Float
    val phonePosition3Y: Float
    /**
     * Always holds the step currently being built or run, so a single cancel() reaches whichever
     * step is active.
     */
    var phoneAnimator: AnimatorSet? = null

    init {
        // Attaching the inflated layout to this view is what lets findViewById below find the
        // phone image and the progress dots.
        LayoutInflater.from(context).inflate(LayoutIds.nfc_reading_states, this, true)

        // These are dp offsets converted to pixels. At density 2, position 1 becomes (16px, 72px).
        phonePosition1X = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
        phonePosition1Y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, resources.displayMetrics)
        phonePosition2X = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, resources.displayMetrics)
        phonePosition2Y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41f, resources.displayMetrics)
        phonePosition3X = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
        phonePosition3Y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics)
    }

    /**
     * pos = 1|2|3
     */
    private fun animatePhone(
        pos: Int,
        duration: Long = 1000,
        onEnd: () -> Unit
    ): AnimatorSet {
        // The animation starts from the current translation, so each chained step continues from
        // where the last one stopped. Asking again for the same position gives a pause of that
        // duration.
        val phoneImage: ImageView = findViewById(ViewIds.phone)
        val fromX = phoneImage.translationX
        val fromY = phoneImage.translationY
        // Any pos other than 1 or 2 falls through to position 3.
        val targetX = when (pos) {
            1 -> phonePosition1X
            2 -> phonePosition2X
            else -> phonePosition3X
        }
        val targetY = when (pos) {
            1 -> phonePosition1Y
            2 -> phonePosition2Y
            else -> phonePosition3Y
        }
        val animator = AnimatorSet()
        // Both axes use the same duration and interpolator, so they stay in step and the icon
        // travels in a straight line to the target.
        animator.playTogether(
                ValueAnimator.ofFloat(fromX, targetX)
                        .apply {
                            this.duration = duration
                            interpolator = AccelerateDecelerateInterpolator()
                            addUpdateListener(PhoneTranslationXListener(this@NFcReadingStatesView, fromX, targetX, duration, fromY, targetY, onEnd))
                        },
                ValueAnimator.ofFloat(fromY, targetY)
                        .apply {
                            this.duration = duration
                            interpolator = AccelerateDecelerateInterpolator()
                            // Y is updated here, while X is updated by PhoneTranslationXListener.
                            addUpdateListener {
                                val phoneImage: ImageView = findViewById(ViewIds.phone)
                                phoneImage.translationY = it.animatedValue as Float
                                invalidate()
                            }
                        }
        )
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Cancelling a running AnimatorSet also reports its end, so onEnd runs after cancel()
            // as well as on normal completion.
            override fun onAnimationEnd(animation: Animator?) {
                onEnd()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        return animator
    }

    fun showPhoneIdleIcon() {
        val phoneImage: ImageView = findViewById(ViewIds.phone)
        phoneImage.setImageDrawable(context.getDrawable(DrawableIds.phone_idle))
    }

    fun showPhoneReadyIcon() {
        val phoneImage: ImageView = findViewById(ViewIds.phone)
        phoneImage.setImageDrawable(context.getDrawable(DrawableIds.phone_ready))
    }

    /**
     * Moves the phone icon through positions 2, 3 and 1 and repeats while searching is enabled.
     */
    fun startSearchingAnimation() {
        // The flag is cleared before cancel() so that the end callback of the old chain, which
        // cancel triggers, does not start its next step.
        searchingAnimationEnabled = false
        val phoneImage: ImageView = findViewById(ViewIds.phone)
        phoneImage.setImageDrawable(context.getDrawable(DrawableIds.phone_searching))
        phoneAnimator?.cancel()
        searchingAnimationEnabled = true
        // One cycle moves to 2 in 1000ms, holds 500ms, moves to 3 in 1000ms, holds 500ms, moves to
        // 1 in 1000ms, holds 500ms, then restarts, for 4.5s in all. Each step is started only if
        // searching is still enabled when it is built.
        phoneAnimator = animatePhone(2) {
            if (searchingAnimationEnabled) {
                phoneAnimator?.cancel()
                phoneAnimator = animatePhone(2, 500) {
                    if (searchingAnimationEnabled) {
                        phoneAnimator?.cancel()
                        phoneAnimator = animatePhone(3) {
                            if (searchingAnimationEnabled) {
                                phoneAnimator?.cancel()
                                // The callbacks of this step and the next do not check the flag
                                // before building the following step, but the start calls in apply
                                // stay guarded.
                                phoneAnimator = animatePhone(3, 500) {
                                    phoneAnimator?.cancel()
                                    phoneAnimator = animatePhone(1) {
                                        phoneAnimator?.cancel()
                                        phoneAnimator = animatePhone(1, 500) {
                                            if (searchingAnimationEnabled) {
                                                // Restarting sets the searching icon again and
                                                // begins a new cycle from wherever the icon now
                                                // sits.
                                                startSearchingAnimation()
                                            }
                                        }.apply {
                                            if (searchingAnimationEnabled) {
                                                start()
                                            }
                                        }
                                    }.apply {
                                        if (searchingAnimationEnabled) {
                                            start()
                                        }
                                    }
                                }.apply {
                                    if (searchingAnimationEnabled) {
                                        start()
                                    }
                                }
                            }
                        }.apply {
                            if (searchingAnimationEnabled) {
                                start()
                            }
                        }
                    }
                }.apply {
                    if (searchingAnimationEnabled) {
                        start()
                    }
                }
            }
        }.apply {
            if (searchingAnimationEnabled) {
                start()
            }
        }
    }

    fun setNfcFound() {
        // The flag is cleared before cancel() for the same reason as in startSearchingAnimation.
        // The icon then glides to position 3 in 300ms with a callback that does nothing.
        searchingAnimationEnabled = false
        phoneAnimator?.cancel()
        phoneAnimator = animatePhone(3, 300) {
        }.apply {
            start()
        }
    }

    fun setDotsProgressVisible(visible: Boolean) {
        val dotsProgress: DotsProgress = findViewById(ViewIds.progress)
        dotsProgress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setReadingProgress(readingProgress: Float) {
        val dotsProgress: DotsProgress = findViewById(ViewIds.progress)
        // DotsProgress redraws on assignment and rounds the fill up to whole dots.
        dotsProgress.percent = readingProgress
    }
}
