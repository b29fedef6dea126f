/*
 * Tests push handling for a registered user: openMainTabs registers a user and goes from the
 * splash screen into the main tabs, then push hands a message over and runs the listener service
 * so it is handled before the next step. Effects are read from the server's device state, the feed
 * list, shadowed notifications or the queue of started intents, each polled by until while it
 * idles the main looper. Other test classes import until and device from the companion.
 */
package com.calrilin

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import app.status.SessionManager
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.runStartedServices
import com.calrilin.StartRun.Companion.withServer
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.cloudmessage.AppCloudMessageListenerService
import com.peldavo.app.data.cloudmessage.MessageNotificationService
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.requests.RequestActivity
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLooper

/** Push jobs of a registered user, from the splash screen: token registration, a request push, account off/on. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun pushTokenReachesTheServer() = withServer { server ->
        openMainTabs()
        // Running the listener service in each round lets pending token work go on; the loop ends
        // once the first device in the server state has a pushToken.
        until { runStartedServices(AppCloudMessageListenerService::class.java); device(server).has("pushToken") }
        assertEquals(FirebaseMessaging.getInstance().token.result, device(server)["pushToken"].asString)
    }

    @Test
    fun requestPushAddsTheRequestToTheFeed() = withServer { server ->
        val main = openMainTabs() as MainTabsActivity
        main.selectTab(MainTabsActivity.Tab.TAB_FEED, false)
        StartRun.settle(3)
        val list = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_list)
        // The feed must be empty first, so the single item awaited later can only come from the
        // push.
        assertEquals(0, list.adapter!!.itemCount)
        val inquiry = server.createInquiry(JsonObject().apply { addProperty("kind", "C2P") })
        // The activity field is a JSON string inside the data map carrying the inquiry's
        // activityId; profileId comes from the first device.
        push(mapOf("type" to "ACTIVITY", "profileId" to device(server)["profileId"].asString,
            "activity" to """{"id":"${inquiry["activityId"].asString}","type":"IDENTITY"}"""))
        until { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun requestPushShowsANotificationWhoseTapOpensTheRequest() = withServer { server ->
        openMainTabs()
        val inquiry = server.createInquiry(JsonObject().apply { addProperty("kind", "C2P") })
        push(mapOf("type" to "ACTIVITY", "profileId" to device(server)["profileId"].asString,
            "activity" to """{"id":"${inquiry["activityId"].asString}","type":"IDENTITY"}"""))
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        until { notifications.allNotifications.isNotEmpty() }

        // Each nextStarted call takes one started intent off the queue, so draining it here makes
        // the next one the tap's.
        while (nextStarted() != null) Unit  // screens the main tabs opened before

        // With the session active, the tap opens the main tabs on this feed, which open its request
        // (MainTabsActivity.handleIntent -> onFeedClicked -> RequestNavigator).
        notifications.allNotifications[0].contentIntent.send()
        // The screen intent is read only after the started MessageNotificationService has been
        // run.
        runStartedServices(MessageNotificationService::class.java)
        val main = nextStarted()!!
        assertEquals(MainTabsActivity::class.java.name, main.component?.className)
        assertEquals(MainTabsActivity.Tab.TAB_FEED.ordinal, main.getIntExtra("extra_tab", -1))
        assertEquals(inquiry["activityId"].asString, main.getParcelableExtra<Feed>("extra_info_feed")?.id)
        launch(main)
        assertEquals(RequestActivity::class.java.name, nextStarted()?.component?.className)
        while (nextStarted() != null) Unit

        // Without one, the tap goes through the splash screen, which gets the feed to hand on
        // (SplashScreenActivity.showTokenInfo).
        SessionManager.getInstance().clearSession()
        notifications.allNotifications[0].contentIntent.send()
        runStartedServices(MessageNotificationService::class.java)
        val splash = nextStarted()!!
        assertEquals(SplashScreenActivity::class.java.name, splash.component?.className)
        assertEquals("ACTIVITY", splash.getSerializableExtra("extra_notification_type").toString())
        assertEquals(inquiry["activityId"].asString, splash.getParcelableExtra<Feed>("extra_notification_feed")?.id)
    }

    @Test
    fun documentPushWithoutAnActivityIsPassedOver() = withServer { server ->
        openMainTabs()
        // With no assertion of its own, the test passes if delivering and handling raise nothing
        // and push's own service check holds.
        push(mapOf("type" to "DOCUMENT", "profileId" to device(server)["profileId"].asString))
    }

    @Test
    fun accountOffPushBlocksTheAppAndAccountOnLiftsIt() = withServer { server ->
        openMainTabs()
        val status = YourIdApplication.component.appStatusManager().get()
        server.setSessionStatus(null, "BLOCKED")
        push(deviceStatus("push.device_status.blocked.body"))
        until { status.isBlocked() }
        // The fixed 20 rounds of 50 ms give about one second before the account is turned on
        // again.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }  // the main tabs' own refresh on the change (426) ends

        server.setSessionStatus(null, "ACTIVE")
        // This push carries the same BLOCKED status field as the block push and only its body
        // differs, so the server's ACTIVE status set just above is what lifts the block.
        push(deviceStatus("push.device_status.blocked.body_reactivated"))
        // The push refreshes the feed; the server answers it again (200), which marks the app active.
        until { !status.isBlocked() }
    }

    @Test
    fun inAppMessageButtonsOpenCaptureAndShare() = withServer {
        openMainTabs()
        while (nextStarted() != null) Unit  // screens the main tabs opened before
        fun tap(button: String): List<Intent> {
            com.onesignal.OneSignal.clickInAppMessage(button)
            // generateSequence stops at the first null, so the list holds every intent the tap
            // started, in order, and leaves the queue empty.
            return generateSequence { nextStarted() }.toList()
        }
        fun screens(button: String) = tap(button).map { it.component?.className }.toSet()
        // The main tabs come back to the top, and the capture screen opens over them.
        assertEquals(setOf(MainTabsActivity::class.java.name, com.calrilin.mirelia.ui.type.DocumentTypeActivity::class.java.name), screens("ADD_DOCUMENT"))
        // Each button's screens are compared as a set, so the order in which the main tabs and the
        // capture screen started does not matter.
        assertEquals(setOf(MainTabsActivity::class.java.name, com.galroro.sdk.mirelia.ui.CustomDocumentCaptureActivity::class.java.name), screens("ADD_BANK_CARD"))
        // single requires exactly one started intent: a chooser whose wrapped intent must be a
        // send.
        val share = tap("SHARE_FOLIO").single()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action)
    }

    companion object {
        /** A registered user's main tabs, opened by the splash screen. */
        fun openMainTabs(): Activity {
            registerUser()
            launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
            // The splash screen's first started intent must be the main tabs; launching it gives
            // the activity the push tests act on.
            val main = nextStarted()!!
            assertEquals(MainTabsActivity::class.java.name, main.component?.className)
            return launch(main)
        }

        /** A message the backend sends to this device, through the messaging stand-in. */
        fun push(data: Map<String, String>) {
            FirebaseMessaging.getInstance().deliver(data)
            // Running the listener services at once handles the message before push returns; zero
            // runs fails the check.
            assertTrue(runStartedServices(AppCloudMessageListenerService::class.java) >= 1)  // a new token may come along
        }

        /**
         * Builds a DEVICE_STATUS payload with a fixed BLOCKED status and pushData JSON in which
         * only the body key varies.
         */
        fun deviceStatus(body: String) = mapOf("type" to "DEVICE_STATUS", "status" to "BLOCKED",
            "pushData" to """{"title":"push.device_status.blocked","body":"$body"}""")

        /**
         * Takes the first device in the server's state as the registered user's device.
         */
        fun device(server: server.ReplacementServer): JsonObject = server.state().getAsJsonArray("devices")[0].asJsonObject

        /** Idles the main looper while background work goes on, until [done] holds (at most 60 s). */
        fun until(missing: () -> String = { "" }, done: () -> Boolean) {
            // The deadline is fixed on entry, so the whole wait, each round's work included, is
            // capped at 60 s.
            val deadline = System.currentTimeMillis() + 60_000
            // done is checked before any idling, so a condition already true returns at once.
            while (!done()) {
                // missing is called only on timeout, and its text follows timed out with no
                // separator.
                if (System.currentTimeMillis() >= deadline) fail("timed out" + missing())
                ShadowLooper.idleMainLooper()
                // The 50 ms sleep gives background threads time between idles.
                Thread.sleep(50)
            }
        }
    }
}
