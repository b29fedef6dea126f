package com.amplitude.api

import org.robolectric.RuntimeEnvironment
import com.peldavo.app.YourIdApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * In this package to read the
 * Amplitude stand-in's record of calls.
 * Job: when the app goes to the background (process ON_STOP), the queued analytics events are
 * flushed: YourIdApplication.onAppBackgrounded -> AnalyticsEventTracker.flush (Analytics) ->
 * CompositeAnalytics -> each tracker (Amplitude uploads its events).
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsFlushOnBackgroundTest {
    @Test
    fun backgroundFlushesQueuedEvents() {
        val app = RuntimeEnvironment.getApplication() as YourIdApplication
        Amplitude.getInstance().calls.clear()

        app.onAppBackgrounded()

        assertTrue(Amplitude.getInstance().calls.contains("uploadEvents"))
    }
}
