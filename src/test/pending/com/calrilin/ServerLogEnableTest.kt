package com.calrilin

import app.core.support.AppLogger
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.model.InitializationConfig
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.RobolectricTestRunner
import server.ReplacementServer

/**
 * Waits: the log line does not reach the server yet.
 * Job: with "app.config" saying loggingEnabled, AppLogger sends log lines to the stats host (the
 * replacement server takes them under /logs).
 */
@LazyApplication(LazyLoad.ON)  // built after the key store is in place
@RunWith(RobolectricTestRunner::class)
class ServerLogEnableTest {
    private val server = ReplacementServer.start(0).also {
        System.setProperty("yourid.server.port", it.port().toString())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun logLinesReachServerWhenConfigEnablesLogging() {
        AndroidKeyStoreProvider.install()
        RuntimeEnvironment.getApplication()
        YourIdApplication.component.preferences()
            .putJsonObject("app.config", InitializationConfig(loggingEnabled = true))

        AppLogger.w("ServerLogEnableTest", "line for the server")

        val deadline = System.currentTimeMillis() + 5000
        while (server.state().get("appLogs").asInt == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        assertTrue(server.state().toString(), server.state().get("appLogs").asInt > 0)
    }
}
