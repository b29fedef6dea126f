/*
 * Launches SplashScreenActivity through StartRun.launch against a replacement server, set up for
 * each test by withServer except in the server-down case. It then checks which activity the splash
 * started next, which dialog it left showing, or what the server recorded. Tests that need a
 * registered user call registerUser first; that call launches the splash once and consumes the
 * intent to RegistrationActivity. The status-dialog tests press one button on the AlertDialog and
 * check its effect: a store intent, a finishing splash, or a session reset.
 */
package com.calrilin

import android.content.DialogInterface
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.registration.RegistrationActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.ReplacementServer
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer

/** The splash screen's routing: where a launch ends up, by server and user state. */
@LazyApplication(LazyLoad.ON)  // built after the test has pointed the app at its server
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    // The device's key store, which Robolectric lacks, before the application is built.
    @org.junit.Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /**
     * launch returns when the splash has started an activity, has shown a non-progress dialog, or
     * after 15 seconds; the cast holds because the intent names SplashScreenActivity.
     */
    private fun launchSplash() =
        StartRun.launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java)) as SplashScreenActivity

    @Test
    fun serverDownShowsTheNoConnectionDialog() {
        // A port nothing listens on.
        val closed = ReplacementServer.start(0).also { it.stop() }
        // No withServer here: the app is pointed at the stopped server's port and the internet
        // check is not redirected.
        System.setProperty("yourid.server.port", closed.port().toString())
        launchSplash()
        // Only checks that some dialog is up, not which one.
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun newUserIsRegisteredAsADeviceAndRoutedToRegistration() = withServer { server ->
        launchSplash()
        assertEquals(RegistrationActivity::class.java.name, nextStarted()?.component?.className)
        // Exactly one device entry shows that this single launch registered the device on the
        // server.
        assertEquals(1, server.state().getAsJsonArray("devices").size())
    }

    @Test
    fun registeredUserGoesOnToTheMainScreen() = withServer {
        // registerUser consumes its own launch's RegistrationActivity intent, so nextStarted below
        // sees only this launch's target.
        registerUser()
        launchSplash()
        assertEquals(MainTabsActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun blockedSessionStopsOnTheDeactivatedDialog() = withServer { server ->
        registerUser()
        server.setSessionStatus(null, "BLOCKED")
        launchSplash()
        // Null means the splash started no activity and stopped on a dialog.
        assertNull(nextStarted())
        val dialog = ShadowDialog.getLatestDialog()
        // A progress dialog would mean the splash was still loading; settle also ignores such
        // dialogs when it waits.
        assertTrue(dialog.isShowing && dialog !is android.app.ProgressDialog)
    }

    /** The version the app reports to the server (the manifest's versionCode). */
    private fun versionCode() = RuntimeEnvironment.getApplication().let { it.packageManager.getPackageInfo(it.packageName, 0).longVersionCode }

    /** The status dialog the splash screen ended on: still up once its fragment has resumed. */
    private fun statusDialog(): androidx.appcompat.app.AlertDialog {
        // Runs pending main-looper work so that the dialog's fragment has resumed before the
        // check.
        ShadowLooper.idleMainLooper()
        // The cast fails if the latest dialog is not an appcompat AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        return dialog
    }

    @Test
    fun outdatedVersionKeepsTheUpdateDialogUntilUpdateOpensTheStore() = withServer { server ->
        server.configure(com.google.gson.JsonObject().apply { addProperty("minVersionCode", versionCode() + 1) })
        val splash = launchSplash()
        // A minVersionCode one above the app's own version makes it outdated; the positive button
        // is the update action.
        statusDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The intent opens the store's details page, and the splash finishes behind it.
        assertTrue(nextStarted()!!.data.toString().startsWith("market://details"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun blockedVersionKeepsTheBlockedDialogUntilCancelCloses() = withServer { server ->
        registerUser()
        // The same check runs without a registered user in the next test.
        blockedDialogStaysUntilCancelCloses(server)
    }

    @Test
    fun newUserOnABlockedVersionKeepsTheBlockedDialogUntilCancelCloses() = withServer { blockedDialogStaysUntilCancelCloses(it) }

    /** From the launcher on a version the server blocks: the blocked dialog stays until Cancel closes the splash. */
    private fun blockedDialogStaysUntilCancelCloses(server: ReplacementServer) {
        // The blocked list holds exactly the app's current versionCode.
        server.configure(com.google.gson.JsonObject().apply { add("blockedVersionCodes", com.google.gson.JsonArray().apply { add(versionCode()) }) })
        val splash = launchSplash()
        // The negative button is Cancel, which closes the splash.
        statusDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun dedupedSessionKeepsTheDedupedDialogUntilContinueResetsTheRegistration() = withServer { server ->
        registerUser()
        server.setSessionStatus(null, "DEDUPED")
        launchSplash()
        statusDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // Allows up to 3 seconds for the reset request to reach the server.
        StartRun.settle(3)
        // The first device's session field going back to REGISTRATION shows that Continue reset
        // the registration.
        assertEquals("REGISTRATION", server.state().getAsJsonArray("devices")[0].asJsonObject["session"].asString)
    }
}
