/*
 * Runs the registration screens end to end under Robolectric against the replacement server, each
 * starting from the splash screen. The landing helper launches the splash screen and then the
 * intent it started, which for a new user is the registration screen. Tests act on that
 * FragmentActivity and check one of three things: the next started intent, a fragment found by its
 * tag, or the server's first device record. settle drains pending work after each action, so every
 * click is followed by it before anything is asserted.
 */
package com.calrilin

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.calrilin.R
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.registration.RegistrationWelcomeFragment
import com.peldavo.app.ui.start.SplashScreenActivity
import com.peldavo.app.ui.start.terms.TermsConditionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.status.SessionManager
import status.ServerEnvironment
import com.peldavo.app.ui.registration.RegistrationActivity
import com.peldavo.app.ui.backup.restore.BackupRestoreCredentialsActivity
import com.peldavo.app.ui.registration.tutorial.RegistrationTutorialActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.RobolectricTestRunner
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer

/** The registration jobs, each run from the splash screen with the replacement server. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class RegistrationJobsTest {

    /**
     * Installs the keystore provider before each test, ahead of the lazily built application.
     */
    @org.junit.Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /** Splash screen of a new user, then the registration screen it opens (the landing page). */
    private fun landing(): FragmentActivity {
        // The splash activity itself is not kept; only the screen it starts matters here.
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        // nextStarted()!! fails the test if the splash screen started nothing, and the cast fails
        // if the result is not a FragmentActivity.
        return launch(nextStarted()!!) as FragmentActivity
    }

    private fun FragmentActivity.registerWithoutSelfie() {
        // Registers without taking a selfie; the 5 settle rounds give the server request and the
        // welcome fragment's appearance time to finish.
        findViewById<android.view.View>(R.id.buttonRegister).performClick()
        settle(5)
    }

    /**
     * Returns null as long as no fragment is added under that tag, which is what assertNotNull
     * checks below.
     */
    private fun welcome(a: FragmentActivity) =
        a.supportFragmentManager.findFragmentByTag("RegistrationWelcomeFragment") as RegistrationWelcomeFragment?

    @Test
    fun registerWithoutSelfieShowsTheWelcome() = withServer { server ->
        val registration = landing()
        // Needs the server from withServer, since the landing page registers against it.
        registration.registerWithoutSelfie()
        assertNotNull(welcome(registration))
        // The first device's session being ACTIVE on the server confirms the registration
        // completed there, not only on screen.
        assertEquals("ACTIVE", server.state().getAsJsonArray("devices")[0].asJsonObject["session"].asString)
    }

    @Test
    fun welcomeStartOpensTheMainTabs() = withServer {
        val registration = landing()
        registration.registerWithoutSelfie()
        // The welcome's start button must start the main tabs.
        welcome(registration)!!.requireView().findViewById<android.view.View>(R.id.button_start).performClick()
        // nextStarted returns the intent that tap started, without launching it.
        val next = nextStarted()!!
        assertEquals(MainTabsActivity::class.java.name, next.component?.className)
    }

    @Test
    fun registerWithSelfieShowsTheWelcome() = withServer { server ->
        // The tutorial was seen before (its last page sets this flag): registration goes on to the selfie.
        RuntimeEnvironment.getApplication()
        // Written before landing, so the flag is already set when the registration screen starts.
        com.peldavo.app.YourIdApplication.component.preferences().putBoolean("start_registration_tutorial", true)
        // The camera will show the face image from the test resources.
        StartRun.cameraShows("/face.jpg")
        // The face capture opens on the front camera; the face held in its area is taken after the countdown.
        val registration = landing()
        // There is no click here: with the flag set, the face capture and registration run on
        // their own while settle drains.
        settle()
        assertNotNull(welcome(registration))
        // The first device's record is read once and used for both the session check and the
        // avatar URL.
        val device = server.state().getAsJsonArray("devices")[0].asJsonObject
        // Registration with a selfie must also leave the session ACTIVE.
        assertEquals("ACTIVE", device["session"].asString)
        // The registration selfie became the avatar the welcome shows.
        assertEquals(200, (java.net.URL(server.baseUrl() + "storage/avatars/" + device["profileId"].asString).openConnection() as java.net.HttpURLConnection).responseCode)
    }

    @Test
    fun cancelRegistrationLogsOutToTheSplashScreen() = withServer {
        val registration = landing()
        // Back while the registration request runs asks whether to cancel.
        registration.findViewById<android.view.View>(R.id.buttonRegister).performClick()
        // Back is pressed straight after the click, before any settle, so the request is still
        // running when the cancel question appears.
        registration.onBackPressed()
        // Expects the latest dialog to be an appcompat AlertDialog; the cast fails otherwise.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The positive button confirms the cancel.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle(2)
        // Cancelling logs out: the next started screen is the splash screen and the session keeps
        // no profile.
        assertEquals(SplashScreenActivity::class.java.name, nextStarted()?.component?.className)
        assertNull(SessionManager.getInstance().profile)
    }

    @Test
    fun tutorialRunsThreePagesThenGoesOnToRegistration() = withServer {
        // A registered user, so the tutorial screen is launched directly.
        StartRun.registerUser()
        val tutorial = launch(Intent(RuntimeEnvironment.getApplication(), RegistrationTutorialActivity::class.java)) as FragmentActivity
        val pager = tutorial.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        // Three pages, each left through its Continue button and followed by one settle round.
        repeat(3) {
            // Finds the current page by the ViewPager's switcher tag, built from the pager's id
            // and its current item.
            val page = tutorial.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:${pager.currentItem}")!!
            page.requireView().findViewById<android.view.View>(R.id.button_continue).performClick()
            settle(1)
        }
        // After the third page the tutorial starts the registration screen.
        val next = nextStarted()!!
        assertEquals(RegistrationActivity::class.java.name, next.component?.className)
        // The skip_tour_step_1 extra must be true; it reads as false when absent.
        assertTrue(next.getBooleanExtra("extra.skip_tour_step_1", false))
    }

    @Test
    fun restoreOpensTheBackupCredentials() = withServer {
        // The landing page's restore button alone must start the backup credentials screen.
        landing().findViewById<android.view.View>(R.id.buttonRestore).performClick()
        assertEquals(BackupRestoreCredentialsActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun termsLinkOpensTheTermsPage() = withServer {
        val registration = landing()
        // The privacy note's text is a Spanned; its first ClickableSpan is the terms link, whose
        // onClick is called directly as a tap would.
        val note = registration.findViewById<TextView>(R.id.textPrivacyPolicy)
        (note.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(note) }
        val next = nextStarted()!!
        assertEquals(TermsConditionsActivity::class.java.name, next.component?.className)
        // The terms screen is launched so its web view can be checked.
        val terms = launch(next) as FragmentActivity
        val web = terms.findViewById<android.webkit.WebView>(R.id.webview)
        // The web view must have loaded exactly the terms URL of the current server environment.
        assertEquals(ServerEnvironment.get().termsUrl, shadowOf(web).lastLoadedUrl)
        // Back closes the terms page; the landing page stays.
        terms.onBackPressed()
        assertTrue(terms.isFinishing)
        // Only the terms screen finishes; the registration screen underneath stays.
        assertFalse(registration.isFinishing)
    }
}
