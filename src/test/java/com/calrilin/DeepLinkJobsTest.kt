/*
 * Checks how links are turned into tokens and how a link opened in the app reaches its request
 * screen. The parser tests call DeepLinkTokenInteractor.parseDeepLink on links built on the
 * replacement server's base URL. The end-to-end tests create an inquiry on that server, resolve a
 * browsable VIEW intent through the manifest to the splash screen, and launch the intents it
 * starts in turn. Registered users get the request shown and one activity counted on the server. A
 * new user whose registration fails stays on the landing page.
 */
package com.calrilin

import android.content.Intent
import android.net.Uri
import app.start.DeepLinkTokenInteractor
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer
import com.google.gson.JsonObject
import com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivity
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.start.DeepLinkTokenType
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Links opened into the app: the manifest sends them to the splash screen, which opens their request. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class DeepLinkJobsTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /** The activity that a browser's VIEW intent for [link] reaches, resolved through the manifest. */
    private fun viewIntent(link: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits resolution to this app's manifest, and CATEGORY_BROWSABLE matches only
        // the filters a browser could reach.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        // The !! makes the test fail at once when no activity of the app handles the link.
        val activity = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        // Names the resolved class explicitly so launch starts that activity directly.
        return intent.setClassName(app, activity.name)
    }

    @Test
    fun linkPathsGiveTheirTokenTypes() = withServer { server ->
        RuntimeEnvironment.getApplication()
        // Each path is appended to the server's base URL, so "r/t1" gives base + "r/t1" and the
        // parser sees the server's own host.
        fun type(path: String) = DeepLinkTokenInteractor.parseDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + path)))
        assertEquals(DeepLinkTokenType.INVITE_C2P, type("r/t1")?.type)
        assertEquals(DeepLinkTokenType.DOCUMENT_ISSUE, type("d/t2")?.type)
        assertEquals(DeepLinkTokenType.VERIFY_EMAIL, type("verify/email/t3")?.type)
        // A qr link's token is its last segment, so "qr/t4" gives the value "t4".
        assertEquals("t4", type("qr/t4")?.value)
        // The unknown first segment "x" gives no token at all.
        assertNull(type("x/t5"))
    }

    @Test
    fun qrLinkUnderALeadingPathGivesItsToken() = withServer { server ->
        RuntimeEnvironment.getApplication()
        val info = DeepLinkTokenInteractor.parseDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "app/qr/t6")))
        // A leading "app/" segment before "qr/" still yields LOGIN_WITH_FOLIO with the last
        // segment "t6" as its value.
        assertEquals(DeepLinkTokenType.LOGIN_WITH_FOLIO to "t6", info?.type to info?.value)
    }

    @Test
    fun linkOfAnotherHostIsDropped() = withServer {
        RuntimeEnvironment.getApplication()
        // The path is a valid invite path, but another host makes the parser return null.
        assertNull(DeepLinkTokenInteractor.parseDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/r/t1"))))
    }

    @Test
    fun inviteLinkOpensItsRequest() = withServer { server ->
        registerUser()
        // Created unassigned, so nothing reaches the user until the link's token fetches it; the
        // returned JSON carries the token.
        val inquiry = server.createInquiry(JsonObject().apply { addProperty("kind", "C2P"); addProperty("assign", false) })
        val link = viewIntent(server.baseUrl() + "r/" + inquiry["token"].asString)
        assertEquals(SplashScreenActivity::class.java.name, link.component?.className)

        launch(link)
        // The splash screen has fetched the request of the link's token and opens it.
        val request = nextStarted()!!
        assertEquals(RegistrationRequestActivity::class.java.name, request.component?.className)
        // The splash screen passes the parsed token to the request as a serializable extra under
        // this key.
        val token = request.getSerializableExtra("extra.deep_link_token_info") as DeepLinkTokenInfo
        assertEquals(DeepLinkTokenType.INVITE_C2P to inquiry["token"].asString, token.type to token.value)

        // A registered user passes the landing page straight to the request, which the link's token fetches into the feed.
        val screen = launch(request) as RegistrationRequestActivity
        val shown = screen.supportFragmentManager.findFragmentById(R.id.folio_bui_fl_content)
        assertEquals(com.peldavo.app.ui.main.requests.c2p.C2PRequestFragment::class.java, shown?.javaClass)
        // Collects the texts visible in the fragment's view, and the assertion prints them when
        // the expected one is missing.
        val texts = mutableListOf<String>().also { StartRun.visibleTexts(shown!!.requireView(), it) }
        assertTrue(texts.toString(), "Replacement Server" in texts)
        // The server counts one activity for the first device once the request has been fetched.
        assertEquals(1, server.state().getAsJsonArray("devices")[0].asJsonObject["activities"].asInt)
    }

    /** A registered user's [kind] link of an unassigned inquiry, opened from the splash screen into its request screen. */
    private fun openLink(server: server.ReplacementServer, kind: String, path: String, requirement: String = "EMAIL"): RegistrationRequestActivity {
        // Registers the user first, so the splash screen goes straight to the request instead of
        // to registration.
        registerUser()
        val inquiry = server.createInquiry(JsonObject().apply {
            addProperty("kind", kind); addProperty("assign", false); add("requirements", com.google.gson.JsonArray().apply { add(requirement) })
        })
        launch(viewIntent(server.baseUrl() + path + inquiry["token"].asString))
        // The splash screen's next started intent is expected to be the request screen, and the
        // cast fails otherwise.
        return launch(nextStarted()!!) as RegistrationRequestActivity
    }

    @Test
    fun documentIssueLinkOpensItsRequest() = withServer { server ->
        val screen = openLink(server, "DI", "d/", "INFO") // an issuance tells its document through its INFO requirement
        val shown = screen.supportFragmentManager.findFragmentById(R.id.folio_bui_fl_content)
        assertEquals(com.peldavo.app.ui.main.requests.di.DocumentRequestFragment::class.java, shown?.javaClass)
    }

    @Test
    fun qrLoginLinkLogsInAndOpensItsRequest() = withServer { server ->
        val screen = openLink(server, "C2P", "qr/")
        // Waits for the qr link's login to finish before the shown fragment and the progress are
        // checked.
        StartRun.settle()
        val shown = screen.supportFragmentManager.findFragmentById(R.id.folio_bui_fl_content)
        assertEquals(com.peldavo.app.ui.main.requests.c2p.C2PRequestFragment::class.java, shown?.javaClass)
        // The login's progress is gone once the request shows.
        assertFalse(StartRun.progressShowingOn(screen))
        assertEquals(1, server.state().getAsJsonArray("devices")[0].asJsonObject["activities"].asInt)
    }

    @Test
    fun newUsersFailedRegistrationStaysOnTheRequestLanding() = withServer { server ->
        // A new user: the registration screen has found the device not registered yet.
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        // The manager is taken from the registration screen now, so its status can be polled after
        // the server is gone.
        val manager = (launch(nextStarted()!!) as com.peldavo.app.ui.registration.RegistrationActivity).presenter.registrationManager
        val inquiry = server.createInquiry(JsonObject().apply { addProperty("kind", "C2P"); addProperty("assign", false) })
        launch(viewIntent(server.baseUrl() + "r/" + inquiry["token"].asString))
        val screen = launch(nextStarted()!!) as RegistrationRequestActivity
        val landing = screen.supportFragmentManager.findFragmentById(R.id.folio_bui_fl_content)!!
        // Stopping the server before continue makes the registration's network calls fail.
        server.stop()
        landing.requireView().findViewById<android.view.View>(R.id.continueButton).performClick()
        // Waits until the manager reports an error rather than waiting for a fixed time.
        PushJobsTest.until { manager.status is app.appregistration.AppRegistrationStatus.Error }
        // The failed registration leaves the user on the landing page, not on the main tabs.
        assertNull(nextStarted())
        assertFalse(screen.isFinishing)
    }
}
