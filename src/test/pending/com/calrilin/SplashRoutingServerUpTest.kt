package com.calrilin

import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.registration.RegistrationActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ReplacementServer

/** The splash screen's routing for a registered user with the server up (waits: the registration that the first launch starts does not finish reliably within the run's settling time). */
@LazyApplication(LazyLoad.ON)  // built after the test has pointed the app at its server
@RunWith(RobolectricTestRunner::class)
class SplashRoutingServerUpTest {

    // The device's key store, which Robolectric lacks, before the application is built.
    @org.junit.Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    private fun launchSplash() =
        StartRun.launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))

    @Test
    fun newUserWithServerUpIsRegisteredAndRoutedToRegistration() {
        val server = ReplacementServer.start(0)
        try {
            System.setProperty("yourid.server.port", server.port().toString())
            launchSplash()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(RegistrationActivity::class.java.name, next?.component?.className)
            // The device was registered with the server.
            assertEquals(1, server.state().getAsJsonArray("devices").size())
        } finally {
            server.stop()
        }
    }

    @Test
    fun registeredUserGoesOnToTheMainScreen() {
        val server = ReplacementServer.start(0)
        try {
            System.setProperty("yourid.server.port", server.port().toString())
            val app = RuntimeEnvironment.getApplication()
            // First launch registers the device; the user then finishes registration, which
            // leaves an active session on the server and on the device.
            launchSplash()
            shadowOf(app).nextStartedActivity
            server.setSessionStatus(null, "ACTIVE")
            YourIdApplication.component.authManager().get().markSessionActive()
            launchSplash()
            val next = shadowOf(app).nextStartedActivity
            assertEquals(MainTabsActivity::class.java.name, next?.component?.className)
        } finally {
            server.stop()
        }
    }
}
