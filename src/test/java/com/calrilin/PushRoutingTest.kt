/*
 * Sends pushes and deep links into the app under Robolectric while the replacement server runs,
 * then checks what the notification manager holds or which screen was started next. Each test
 * first opens the main tabs. Pushes go in through PushJobsTest's push helper as string maps, with
 * the activity or status embedded as a JSON string. A notification's tap or a link is followed by
 * reading the intent it would start, taking the next started intent from StartRun and launching
 * it, so launch, nextStarted and launch have to run in that order.
 */
package com.calrilin

import android.app.NotificationManager
import com.calrilin.PushJobsTest.Companion.device
import com.calrilin.PushJobsTest.Companion.openMainTabs
import com.calrilin.PushJobsTest.Companion.push
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.withServer
import com.google.gson.JsonObject
import com.peldavo.app.ui.main.MainTabsActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** How AppCloudMessageListenerService routes a push by its type, status and profile; where the splash screen routes a Branch link. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {
    /**
     * Runs before every test, so the keystore provider is installed before any test builds the
     * lazily loaded application.
     */
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /**
     * Reads the shadow's list again on each call instead of keeping it, so a polling caller sees
     * notifications posted after an earlier read.
     */
    private fun notifications() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun pushesOfAnotherProfileOrOfUnknownTypeShowNothing() = withServer { server ->
        openMainTabs()
        // Creates a real inquiry first, so the push below names an activity id the server knows.
        val activity = server.createInquiry(JsonObject().apply { addProperty("kind", "C2P") })["activityId"].asString
        // The profileId is not the device's, so this push must post nothing even though its
        // activity exists.
        push(mapOf("type" to "ACTIVITY", "profileId" to "someone-else", "activity" to """{"id":"$activity","type":"IDENTITY"}"""))
        // This push carries the device's own profile id, but NEWS is a type that must not produce
        // a notification.
        push(mapOf("type" to "NEWS", "profileId" to device(server)["profileId"].asString))
        // Nothing positive can be waited for, so the test sleeps a fixed 500 ms and then drains
        // the main looper before counting; the check only covers what is posted in that window.
        Thread.sleep(500)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(0, notifications().size)
    }

    @Test
    fun documentVerificationPushesOpenTheDocumentsTab() = withServer {
        openMainTabs()
        val app = RuntimeEnvironment.getApplication()
        // Two documents with different ids, one SUCCESS and one FAILED, must each get their own
        // notification.
        push(mapOf("type" to "DOCUMENT_VERIFICATION", "status" to """{"documentId":"doc-1","status":"SUCCESS"}"""))
        push(mapOf("type" to "DOCUMENT_VERIFICATION", "status" to """{"documentId":"doc-2","status":"FAILED"}"""))
        // Polls with until, so the test does not depend on when each push's handling finishes.
        until { notifications().size == 2 }

        // Compared as a set, which checks that each title appears once but not which push produced
        // it.
        val titles = notifications().map { shadowOf(it).contentTitle.toString() }.toSet()
        assertEquals(setOf(app.getString(R.string.verified_document_title), app.getString(R.string.error_verification_title)), titles)
        // The saved intent of each content PendingIntent is what a tap on that notification would
        // start.
        val opened = notifications().map { shadowOf(it.contentIntent).savedIntent }
        assertTrue(opened.all { it.component?.className == MainTabsActivity::class.java.name })
        // The tab travels as the enum's ordinal; the default of -1 for a missing extra can never
        // match an ordinal.
        assertTrue(opened.all { it.getIntExtra("extra_tab", -1) == MainTabsActivity.Tab.TAB_DOCUMENTS.ordinal })
        // The documentId from each push's status JSON must come through as extra.document.uid.
        assertEquals(setOf("doc-1", "doc-2"), opened.map { it.getStringExtra("extra.document.uid") }.toSet())
    }

    @Test
    fun verifyEmailLinkOfARegisteredUserVerifiesTheEmail() = withServer { server ->
        openMainTabs()
        // Adding the e-mail makes the server issue a code. The empty handlers swallow both
        // results, so the next line waits on the server instead.
        com.peldavo.app.YourIdApplication.component.dataRepository().get().addEmail("ann@example.org").subscribe({}, {})
        until { server.lastCode("ann@example.org") != null }
        // Empties the queue of started intents, so the next nextStarted returns what the link
        // itself causes.
        while (nextStarted() != null) Unit  // screens the main tabs opened before
        val app = RuntimeEnvironment.getApplication()
        // Builds the link the way a browser hands it over: ACTION_VIEW on the server's
        // verify/email/ URL with the issued code, BROWSABLE category, and limited to the app's
        // package.
        val link = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(server.baseUrl() + "verify/email/" + server.lastCode("ann@example.org")))
            .addCategory(android.content.Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        // The handling activity is looked up through the package manager instead of being named,
        // so the manifest's intent filter decides; a null resolution fails the test here.
        launch(link.setClassName(app, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name))
        val main = nextStarted()!!  // the splash screen -> the main tabs (profile) with the code -> the e-mail's verification
        // The splash screen must forward the link to the main tabs.
        assertEquals(MainTabsActivity::class.java.name, main.component?.className)
        // Launching the main tabs starts several screens, and only the AddEmailActivity one is
        // launched; single fails unless exactly one such intent was started.
        launch(main)
        // The main tabs open the first-run tutorial too.
        launch(generateSequence { nextStarted() }.single { it.component?.className == com.peldavo.app.ui.main.email.AddEmailActivity::class.java.name })
        // The server's device record holding one e-mail shows that the verification reached the
        // server.
        until { device(server)["emails"].asJsonArray.size() == 1 }
        assertEquals("ann@example.org", device(server)["emails"].asJsonArray[0].asString)
    }
}
