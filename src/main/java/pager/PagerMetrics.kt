package pager

import android.animation.ValueAnimator
import android.content.res.Resources
import androidx.viewpager.widget.ViewPager
import com.calrilin.R

/**
 * Measures of a pager whose next page peeks in at the right edge, and the peek animation that
 * shows the user there is more than one page.
 */
object PagerMetrics {

    private const val PEEK_DURATION_MS = 600L

    /** The gap between two pages, in pixels. */
    @JvmStatic
    fun pageMargin(resources: Resources): Int = resources.getDimensionPixelSize(R.dimen.pager_page_margin)

    /** How much of the next page shows, in pixels. */
    @JvmStatic
    fun peekWidth(resources: Resources): Int = resources.getDimensionPixelSize(R.dimen.pager_peek_width)

    /**
     * Drags the pager left by distance pixels and back again, so the next page slides into view
     * for a moment. Nothing happens when the pager is already being dragged.
     */
    @JvmStatic
    fun animatePeek(pager: ViewPager, distance: Int) {
        if (!pager.beginFakeDrag()) return
        var dragged = 0f
        ValueAnimator.ofFloat(0f, distance.toFloat(), 0f).apply {
            duration = PEEK_DURATION_MS
            addUpdateListener { animator ->
                val offset = animator.animatedValue as Float
                if (pager.isFakeDragging) pager.fakeDragBy(dragged - offset)
                dragged = offset
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    if (pager.isFakeDragging) pager.endFakeDrag()
                }
            })
            start()
        }
    }
}
