package com.amplitude.api

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.registration.RegistrationActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Duration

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

    /** A first start: the events logged on the way to the registration screen are sent when the user leaves the app. */
    @Test
    fun firstRunEventsAreFlushedWhenTheAppGoesToTheBackground() = withServer {
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        // Robolectric starts no manifest providers: start lifecycle-process's as the system does.
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer::class.java)
        val calls = Amplitude.getInstance().calls
        calls.clear()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(app, SplashScreenActivity::class.java)).setup()
        settle()
        val next = nextStarted()!!
        assertEquals(RegistrationActivity::class.java.name, next.component?.className)
        splash.pause().stop()
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, next).setup()
        settle(2)
        assertTrue(calls.toString(), calls.any { it.startsWith("logEvent app_first_launch") })
        assertFalse(calls.contains("uploadEvents"))

        registration.pause().stop()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))  // ProcessLifecycleOwner waits 700 ms before ON_STOP

        assertTrue(calls.toString(), calls.contains("uploadEvents"))
    }
}
