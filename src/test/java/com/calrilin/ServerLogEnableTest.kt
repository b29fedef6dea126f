package com.calrilin

import app.core.support.AppLogger
import com.calrilin.PushJobsTest.Companion.openMainTabs
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.withServer
import com.google.gson.JsonObject
import com.peldavo.app.YourIdApplication
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job: the server's initialization config (fetched when the session is set up, as the registration
 * welcome step does through DataRepository.clearSession) says loggingEnabled, and the app's log
 * lines reach the stats host (the replacement server takes them under /logs).
 */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ServerLogEnableTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /** The session set-up that the registration welcome step runs (the config is fetched first). */
    private fun setUpSession() {
        val done = YourIdApplication.component.dataRepository().get().clearSession().test()
        until { done.isTerminated }
        done.assertComplete()
    }

    @Test
    fun logLinesReachServerWhenConfigEnablesLogging() = withServer { server ->
        server.configure(JsonObject().apply { addProperty("loggingEnabled", true) })
        openMainTabs()
        setUpSession()

        AppLogger.w("ServerLogEnableTest", "line for the server")

        until { server.state()["appLogs"].asInt > 0 }
    }

    @Test
    fun noLogLinesWhenConfigDisablesLogging() = withServer { server ->
        server.configure(JsonObject().apply { addProperty("loggingEnabled", false) })
        openMainTabs()
        setUpSession()
        Thread.sleep(500)  // lines sent before the config arrived
        val sent = server.state()["appLogs"].asInt

        AppLogger.w("ServerLogEnableTest", "line kept on the device")

        Thread.sleep(500)
        assertEquals(sent, server.state()["appLogs"].asInt)
    }
}
