/*
 * Tracks whether any activity is started, so callers know if the app is in the foreground, and
 * emits VISIBLE or INVISIBLE through a subject. Callbacks registered in init add one to the count
 * on each start and subtract one on each stop. When the count falls to zero, INVISIBLE is only
 * posted after a delay and is cancelled if another activity starts first. The analytics
 * interactor, by contrast, is told about backgrounding at once.
 */
package com.peldavo.core.common

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor
import javax.inject.Provider
import io.reactivex.Observable
import app.core.support.ActivityLifecycleAdapter
import io.reactivex.subjects.PublishSubject

class AppActivityManager(
    application: Application,
    analyticsScreenInteractor: Provider<AnalyticsScreenInteractor>
) {
    enum class Visibility { VISIBLE, INVISIBLE }

    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis = 2000L
    private val visibilitySubject = PublishSubject.create<Visibility>()
    private var activityCount = 0

    fun isInForeground() = activityCount > 0

    /**
     * hide() stops callers from pushing values into the subject; being a PublishSubject, it gives
     * late subscribers no earlier state.
     */
    fun observeVisibility(): Observable<Visibility> = visibilitySubject.hide()

    init {
        val callback: Application.ActivityLifecycleCallbacks = object : ActivityLifecycleAdapter() {
            @Synchronized
            override fun onActivityStarted(activity: Activity) {
                // This clears every pending callback on the handler, which cancels a queued
                // INVISIBLE; for example, a stop followed by a start 300 ms later emits nothing.
                handler.removeCallbacksAndMessages(null)
                // The check comes before the increment, so VISIBLE fires only on the change from 0
                // to 1.
                if (!isInForeground()) visibilitySubject.onNext(Visibility.VISIBLE) // App appears in foreground
                activityCount++
            }

            @Synchronized
            override fun onActivityStopped(activity: Activity) {
                activityCount--
                if (activityCount == 0) { // App might have come in background
                    handler.postDelayed({
                        if (activityCount == 0) { // App actually came in background
                            visibilitySubject.onNext(Visibility.INVISIBLE)
                        }
                    }, delayMillis)

                    // This runs without the delay, so even a quick switch between activities that
                    // briefly drops the count to zero reports backgrounding.
                    analyticsScreenInteractor.get().onAppBackground()
                }
            }
        }
        application.registerActivityLifecycleCallbacks(callback)
    }
}
