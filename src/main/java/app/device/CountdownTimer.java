/*
 * Counts down to a deadline measured in elapsedRealtime by posting messages with what 1 that
 * re-post themselves. start sets the deadline and posts the first message. Each handled message
 * recomputes the time left and then either calls onTick and schedules the next message, or calls
 * onFinish. stop and cancel set stopped and remove pending messages. handleMessage, start and
 * cancel all run under the timer's own monitor.
 */
package app.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown timer driven by a main-looper {@link Handler}; it can be cancelled, stopped and resumed.
 */


public abstract class CountdownTimer {

    public final long millisInFuture;
    public final long countdownInterval;
    /**
     * The absolute elapsedRealtime deadline, set by start.
     */
    public long stopTimeMillis;
    /**
     * It starts out true, so no message is processed before start.
     */
    public boolean stopped = true;
    public Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    synchronized (CountdownTimer.this) {
                        // A message already dequeued when stop ran is ignored here.
                        if (stopped) {
                            return;
                        }

                        final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                        if (millisLeft <= 0) {
                            stopped = true;
                            onFinish();
                        } else {
                            long lastTickStart;

                            // When less than one interval is left, the last message is timed
                            // exactly to the deadline. For example, with an interval of 1000 and
                            // 300 ms left, onTick(300) runs and the next message comes 300 ms
                            // later, which then calls onFinish.
                            if (millisLeft < countdownInterval) {
                                onTick(millisLeft);
                                sendMessageDelayed(obtainMessage(1), millisLeft);
                            } else {
                                lastTickStart = SystemClock.elapsedRealtime();
                                onTick(millisLeft);

                                // skip any ticks that were missed while onTick was running
                                long delay;
                                // For example, with an interval of 1000 and an onTick that took
                                // 2500 ms, the delay runs -1500, then -500, then 500, so the next
                                // tick falls on the next interval boundary.
                                for (delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime(); delay < 0L; delay += countdownInterval) {
                                    ;
                                }

                                sendMessageDelayed(obtainMessage(1), delay);
                            }
                        }

                    }
                }
            };


    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    abstract public void onTick(long millisUntilFinished);

    abstract public void onFinish();

    abstract public void onCancel();

    abstract public void onStart();


    /**
     * This only acts while running. onCancel runs before the flag is set and before pending
     * messages are removed.
     */
    public final synchronized void cancel() {
        if (!stopped) {
            onCancel();
            stopped = true;
            stop();
        }
    }


    public synchronized final CountdownTimer start() {
        stopped = false;
        // A duration of zero or less calls onFinish at once, with no onStart and no messages.
        if (millisInFuture <= 0) {
            stopped = true;
            onFinish();
            return this;
        }
        onStart();
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        // The first message is handled at once on the main looper, so the first tick reports
        // roughly the full duration.
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * Unlike cancel, this does not call onCancel and is not synchronized.
     */
    public void stop() {
        stopped = true;
        handler.removeMessages(1);
    }


    /**
     * This restarts the full millisInFuture countdown, because start recomputes the deadline. It
     * does nothing while the timer is running.
     */
    public void resume() {
        if (stopped) {
            start();
        }
    }

}
