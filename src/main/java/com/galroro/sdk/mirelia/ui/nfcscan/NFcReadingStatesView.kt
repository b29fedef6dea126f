/*
 * Shows a phone icon that moves between three fixed offsets while an NFC search runs, plus an icon
 * swap for waiting or error states and a row of progress dots. Motion comes either from a chain of
 * AnimatorSets, each created in the previous one's completion, or, when the system animator scale
 * is zero, from an Rx timer loop that jumps the icon. The shared flag searchingAnimationEnabled
 * gates every step of both loops, and phoneAnimator and noAnimationPhoneDisposable hold what must
 * be cancelled. stopSearching and onDetachedFromWindow clear the flag and tear down both before
 * anything else.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.provider.Settings
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.ScanProgressBinding
import rx.disposeSafely
import com.calrilin.R
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Animates phone react on nfc state. Based on [ScanProgressBinding].
 */
internal class NFcReadingStatesView : ConstraintLayout {
    /**
     * Init blocks and property initializers run in declaration order, so the layout is inflated
     * into this view before the binding below looks up its children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.scan_progress, this, true)
    }

    private val binding = ScanProgressBinding.bind(this)

    /**
     * Offsets for the three phone positions, converted from dp to pixels once at construction and
     * applied as translations of the icon.
     */
    val phonePosition1X = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        8f,
        resources.displayMetrics
    )
    val phonePosition1Y = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        36f,
        resources.displayMetrics
    )
    val phonePosition2X = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        34f,
        resources.displayMetrics
    )
    val phonePosition2Y = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        41f,
        resources.displayMetrics
    )
    val phonePosition3X = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        12f,
        resources.displayMetrics
    )
    val phonePosition3Y = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        44f,
        resources.displayMetrics
    )
    var searchingAnimationEnabled = false

    /**
     * Holds the most recently created set, so stop and detach can cancel whatever is running.
     */
    var phoneAnimator: AnimatorSet? = null
    var noAnimationPhoneDisposable: Disposable? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun startSearchingAnimation() {
        searchingAnimationEnabled = true
        binding.iconView.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.doc_document3_nfc_phone_scan_bg
            )
        )
        // Cancelling marks the old set so its end callback skips onComplete, which keeps two
        // chains from running at once.
        phoneAnimator?.takeIf { it.isStarted }?.cancel()
        noAnimationPhoneDisposable.disposeSafely()
        noAnimationPhoneDisposable = null
        if (isSystemAnimationEnabled()) {
            // The first set moves the icon to position 2 over 1000 ms; the next 500 ms set then
            // has equal start and end and acts as a pause, the icon glides to position 1 in 1000
            // ms and back to 2 in 500 ms, and this method restarts, so later rounds begin with a
            // 1000 ms pause at position 2.
            val animator = createPhoneAnimator(2, 1000) {
                if (searchingAnimationEnabled) {
                    phoneAnimator?.takeIf { it.isStarted }?.cancel()

                    val nextAnimator = createPhoneAnimator(2, 500) {
                        if (searchingAnimationEnabled) {
                            createPhoneAnimator(1, 1000) {
                                if (searchingAnimationEnabled) {
                                    createPhoneAnimator(2, 500) {
                                        if (searchingAnimationEnabled) {
                                            this.startSearchingAnimation()
                                        }
                                    }.also { phoneAnimator = it }.start()
                                }
                            }.also { phoneAnimator = it }.start()
                        }
                    }
                    if (searchingAnimationEnabled) {
                        nextAnimator.start()
                    }
                    phoneAnimator = nextAnimator
                }
            }
            if (searchingAnimationEnabled) {
                animator.start()
            }
            phoneAnimator = animator
        } else {
            // Without system animations the phone jumps between positions on a timer
            noAnimationPhoneDisposable = Completable.timer(1500, TimeUnit.MILLISECONDS)
                .andThen(CompletableSource {
                    // Completable.timer runs on RxJava's computation scheduler, so each position
                    // change is posted back to the view's thread; the loop visits positions 2, 3
                    // and 1, one every 1500 ms.
                    post { setPhoneToPosition(2) }
                    it.onComplete()
                })
                .andThen(Completable.timer(1500, TimeUnit.MILLISECONDS))
                .andThen(CompletableSource {
                    post { setPhoneToPosition(3) }
                    it.onComplete()
                })
                .andThen(Completable.timer(1500, TimeUnit.MILLISECONDS))
                .andThen(CompletableSource {
                    // repeatUntil checks the flag only after a full 4500 ms pass, while disposing
                    // in stopSearching ends the loop at once.
                    post { setPhoneToPosition(1) }
                    it.onComplete()
                })
                .repeatUntil { !searchingAnimationEnabled }
                .subscribe({}, {})
        }
    }

    /**
     * Treats an animator duration scale of 0 as animations turned off; a missing setting falls
     * back to 0 and so also counts as off.
     */
    fun isSystemAnimationEnabled(): Boolean =
        Settings.System.getFloat(
            context.contentResolver,
            Settings.System.ANIMATOR_DURATION_SCALE,
            0f
        ) != 0f

    /**
     * Clearing the flag first makes any pending completion do nothing; the icon then settles at
     * position 3, gliding over 300 ms or jumping when animations are off.
     */
    fun stopSearching() {
        searchingAnimationEnabled = false
        phoneAnimator?.takeIf { it.isStarted }?.cancel()
        noAnimationPhoneDisposable.disposeSafely()
        noAnimationPhoneDisposable = null
        if (isSystemAnimationEnabled()) {
            val animator = createPhoneAnimator(3, 300) {}
            animator.start()
            phoneAnimator = animator
        } else {
            setPhoneToPosition(3)
        }
    }

    fun showWaitingIcon() {
        binding.iconView.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.doc_document3_nfc_ic_waiting
            )
        )
    }

    fun showErrorIcon() {
        binding.iconView.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.doc_document3_nfc_ic_error
            )
        )
    }

    /**
     * Clearing the flag and cancelling both loops keeps posted callbacks from moving the icon
     * after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        searchingAnimationEnabled = false
        phoneAnimator?.takeIf { it.isStarted }?.cancel()
        phoneAnimator = null
        noAnimationPhoneDisposable.disposeSafely()
        noAnimationPhoneDisposable = null
    }

    fun setDotsProgressVisible(visible: Boolean) {
        binding.progressDots.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Forwards to the dots view, which redraws; 0.5 with six dots fills three.
     */
    fun setReadingProgress(progress: Float) {
        binding.progressDots.percent = progress
    }

    /**
     * Any position other than 1 or 2 selects position 3.
     */
    private fun setPhoneToPosition(position: Int) {
        val offsetX = when (position) {
            1 -> phonePosition1X
            2 -> phonePosition2X
            else -> phonePosition3X
        }
        val offsetY = when (position) {
            1 -> phonePosition1Y
            2 -> phonePosition2Y
            else -> phonePosition3Y
        }
        binding.iconView.translationX = offsetX
        binding.iconView.translationY = offsetY

        invalidate()
    }

    fun createPhoneAnimator(
        targetPosition: Int,
        duration: Long = 1000,
        onComplete: () -> Unit
    ): AnimatorSet {
        // Start offsets are read when the set is created, not when it starts, so each chained set
        // is created inside the previous completion to begin from the icon's current place.
        val startOffsetX = binding.iconView.translationX
        val startOffsetY = binding.iconView.translationY

        val endOffsetX = when (targetPosition) {
            1 -> phonePosition1X
            2 -> phonePosition2X
            else -> phonePosition3X
        }
        val endOffsetY = when (targetPosition) {
            1 -> phonePosition1Y
            2 -> phonePosition2Y
            else -> phonePosition3Y
        }

        val animatorSet = AnimatorSet()

        val animatorX = ValueAnimator.ofFloat(startOffsetX, endOffsetX).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                binding.iconView.translationX = it.animatedValue as Float
                invalidate()
            }
        }

        val animatorY = ValueAnimator.ofFloat(startOffsetY, endOffsetY).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                binding.iconView.translationY = it.animatedValue as Float
                invalidate()
            }
        }

        // Both axes share duration and interpolator, so they move in step along a straight line
        // between the two offsets.
        animatorSet.playTogether(animatorX, animatorY)
        animatorSet.addListener(object : Animator.AnimatorListener {
            private var cancelled = false

            // Reset on every start so a set started again after a cancel can still chain.
            override fun onAnimationStart(animation: Animator?) {
                cancelled = false
            }
            // Android also calls onAnimationEnd after a cancel, so a cancelled set does not
            // chain.
            override fun onAnimationEnd(animation: Animator?) {
                if (!cancelled) {
                    // Posting defers creating the next set until this set has finished its end
                    // callbacks.
                    post { onComplete() }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                cancelled = true
            }
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        return animatorSet
    }
}
