/*
 * Runs a 120-second lock countdown for a phone or email claim. It stores the start time in
 * preferences so that a later presenter can resume the countdown. beginCountdown sets the claim
 * and starts an Rx interval that ticks every second on the main thread. On subscribe it records
 * the start time when the countdown is fresh. Each tick sends an mm:ss string to the view, and
 * completion clears the stored time. Subclasses call beginCountdown from onActivationRequired,
 * which runs after the first view attach, and onDestroy disposes the timer.
 */
package com.peldavo.app.ui.main.profile.activation

import app.mvp.router.RouterView
import app.view.StartView
import com.galroro.sdk.renvenix.model.Claim
import com.peldavo.app.ui.BaseAppRoutablePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class BaseActivationAppRoutablePresenter<V : StartView, R : RouterView> : BaseAppRoutablePresenter<V, R>() {
    private lateinit var claim: Claim
    private var subscription: Disposable? = null

    private fun startCountdown() {
        val elapsedSeconds = getElapsedSeconds()
        val remainingSeconds = MaxLockTime - elapsedSeconds

        // The values 1..remainingSeconds are emitted, the first one at once. For example, with
        // elapsed 30, remaining is 90, and the display goes from 89 down to 00:00.
        subscription = Observable
            .intervalRange(1, remainingSeconds, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                onSubscribeTimer(elapsedSeconds, it)
            }
            .doOnComplete {
                onTimerComplete()
            }
            .subscribe {
                onTick(remainingSeconds, it)
            }
    }

    private fun onSubscribeTimer(elapsedSeconds: Long, it: Disposable?) {
        // save start timestamp
        if (elapsedSeconds == 0L) {
            preferences.putLong(getStorageKey(), System.currentTimeMillis())
        }
        viewState.onTimerStarted()
    }

    private fun onTick(remainingSeconds: Long, it: Long?) {
        val left = remainingSeconds - it!!.toLong()
        viewState.updateCounterProgress(formatTime(left))
    }

    private fun onTimerComplete() {
        // Zero means "no countdown running". getElapsedSeconds reads zero as elapsed 0, so the
        // next countdown starts at the full 120 seconds.
        preferences.putLong(getStorageKey(), 0)
        viewState.onTimerFinished()
        cancelTimer()
    }

    fun beginCountdown(claim: Claim) {
        // A running countdown is stopped first. claim must be set before startCountdown, because
        // getStorageKey reads the lateinit field.
        cancelTimer()
        this.claim = claim
        startCountdown()
    }

    private fun cancelTimer() {
        subscription?.dispose()
    }

    /** Each screen starts the countdown of its own claim here. */
    protected abstract fun onActivationRequired()

    /** A new presenter resumes the countdown stored for its claim. */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        onActivationRequired()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    private fun formatTime(sec: Long): String {
        // Minutes and seconds are zero-padded: 89 gives "01:29", and 0 gives "00:00".
        return "%02d:%02d".format(sec / 60, sec % 60)
    }

    private fun getElapsedSeconds(): Long {
        val startTs = preferences.getLong(getStorageKey(), 0)
        val now = System.currentTimeMillis()
        // A stored 0 means no countdown was started for this claim.
        val elapsed = if (startTs != 0L) {
            val elapsedMs: Long = now - startTs
            TimeUnit.MILLISECONDS.toSeconds(elapsedMs)
        } else 0L
        // A start older than the lock time is cleared and treated as fresh. For example, a start
        // 200 seconds ago restarts the full 120 seconds. Exactly 120 is not reset and gives 0
        // remaining.
        if (elapsed > MaxLockTime) {
            preferences.putLong(getStorageKey(), 0)
            return 0
        }
        return elapsed
    }

    /**
     * Each claim keeps its own timestamp key, and any claim other than PHONE or EMAIL throws.
     * claim is lateinit and must already be set.
     */
    private fun getStorageKey(): String {
        return when (claim) {
            Claim.PHONE -> "phone.code.last.start.date"
            Claim.EMAIL -> "email.code.last.start.date"
            else -> throw IllegalArgumentException("Unsupported claim")
        }
    }

    companion object {
        private const val MaxLockTime = 120L // sec
    }
}
