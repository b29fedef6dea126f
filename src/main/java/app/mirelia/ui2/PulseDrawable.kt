/*
 * Draws three concentric translucent circles at the center of the drawable's bounds whose radii
 * and alphas pulse continuously. Three infinite reversing ValueAnimators, run together by one
 * AnimatorSet, each map a 0..100 value onto a radius derived from baseRadius and onto its paint's
 * alpha, then invalidate so draw repaints. The first draw starts the animation automatically;
 * after that only start and stop control it.
 */
package app.mirelia.ui2

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlin.math.min

class PulseDrawable : Drawable(), Animatable {

    private var innerRadius: Float = 0f
    private var middleRadius: Float = 0f
    private var outerRadius: Float = 0f

    val innerPaint = Paint().apply {
        color = Color.argb(13, 73, 168, 198)
    }
    val middlePaint = Paint().apply {
        color = Color.argb(50, 73, 168, 198)
    }
    val outerPaint = Paint().apply {
        color = Color.argb(50, 73, 168, 198)
    }

    private var running = false
    /**
     * startedOnce keeps draw from restarting the pulse after an explicit stop.
     */
    private var startedOnce = false

    val innerAnimator = ValueAnimator.ofInt(0, 100).apply {
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 1000
        interpolator = DecelerateInterpolator()
        addUpdateListener {
            // Radius runs from 0.9 to 1.0 of baseRadius; e.g. with 200x100 bounds baseRadius is
            // 50, so 45 at value 0 and 50 at value 100. Alpha moves from 13 to 26.
            innerRadius = baseRadius - baseRadius * 0.1f + baseRadius * 0.1f * (it.animatedValue as Int) / 100f
            innerPaint.alpha = 13 + 13 * (it.animatedValue as Int) / 100
            invalidateSelf()
        }
    }

    val middleAnimator = ValueAnimator.ofInt(0, 100).apply {
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 1000
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            // Radius spans 0.65 to 0.7 of baseRadius; alpha goes from 50 to 63.
            middleRadius = baseRadius*0.7f - baseRadius*0.05f + baseRadius*0.05f * (it.animatedValue as Int) / 100f
            middlePaint.alpha = 50 + 13 * (it.animatedValue as Int) / 100
            invalidateSelf()
        }
    }

    val outerAnimator = ValueAnimator.ofInt(0, 100).apply {
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 1000
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            // Radius spans 0.4 to 0.55 of baseRadius, so this circle stays the smallest.
            outerRadius = baseRadius*0.55f - baseRadius*0.15f + baseRadius*0.15f * (it.animatedValue as Int) / 100f
            outerPaint.alpha = 50 + 13 * (it.animatedValue as Int) / 100
            invalidateSelf()
        }
    }

    private val animatorSet: AnimatorSet = AnimatorSet().apply {
        playTogether(innerAnimator, middleAnimator, outerAnimator)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), innerRadius, innerPaint)
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), middleRadius, middlePaint)
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), outerRadius, outerPaint)
        // Lazily starts the pulse on the first draw only.
        if (!running && !startedOnce) {
            start()
        }
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Half the shorter side of bounds; it is read on every animation frame, so bounds changes take
     * effect at once.
     */
    val baseRadius: Float
        get() = min(bounds.width(), bounds.height()) / 2f

    override fun isRunning(): Boolean {
        return running
    }

    override fun start() {
        startedOnce = true
        running = true
        animatorSet.start()
    }

    override fun stop() {
        running = false
        animatorSet.end()
    }
}
