package com.amplitude.api

import org.robolectric.RuntimeEnvironment
import com.peldavo.app.YourIdApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.RobolectricTestRunner

/**
 * In this package to read the
 * Amplitude stand-in's record of calls.
 * Job: when the app goes to the background (process ON_STOP), the queued analytics events are
 * flushed: YourIdApplication.onAppBackgrounded -> AnalyticsEventTracker.flush (Analytics) ->
 * CompositeAnalytics -> each tracker (Amplitude uploads its events).
 */
@LazyApplication(LazyLoad.ON)  // built after the key store is in place
@RunWith(RobolectricTestRunner::class)
class AnalyticsFlushOnBackgroundTest {
    @Test
    fun backgroundFlushesQueuedEvents() {
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication() as YourIdApplication
        Amplitude.getInstance().calls.clear()

        app.onAppBackgrounded()

        assertTrue(Amplitude.getInstance().calls.contains("uploadEvents"))
    }
}
