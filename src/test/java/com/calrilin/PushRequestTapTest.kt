package com.calrilin

import com.calrilin.PushJobsTest.Companion.openMainTabs
import com.calrilin.PushJobsTest.Companion.push
import com.calrilin.PushJobsTest.Companion.deviceStatus
import com.calrilin.PushJobsTest.Companion.device
import com.calrilin.PushJobsTest.Companion.until

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLooper

/** A request push to a registered user: its notification, tapped, opens the request (one app run, so a class of its own). */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class PushRequestTapTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun requestPushShowsANotificationWhoseTapOpensTheRequest() = withServer { server ->
        openMainTabs()
        val inquiry = server.createInquiry(JsonObject().apply { addProperty("kind", "C2P") })
        push(mapOf("type" to "ACTIVITY", "profileId" to device(server)["profileId"].asString,
            "activity" to """{"id":"${inquiry["activityId"].asString}","type":"IDENTITY"}"""))
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        until { notifications.allNotifications.isNotEmpty() }

        while (nextStarted() != null) Unit  // screens the main tabs opened before

        notifications.allNotifications[0].contentIntent.send()
        runStartedServices(MessageNotificationService::class.java)
        val splash = nextStarted()!!
        assertEquals(SplashScreenActivity::class.java.name, splash.component?.className)
        assertEquals("ACTIVITY", splash.getSerializableExtra("extra_notification_type").toString())
        // The splash screen hands this feed to the main tabs (SplashScreenActivity.showTokenInfo),
        // which open its request (MainTabsActivity.handleIntent -> onFeedClicked -> RequestNavigator).
        assertEquals(inquiry["activityId"].asString, splash.getParcelableExtra<Feed>("extra_notification_feed")?.id)
        launch(splash)
        val main = nextStarted()!!
        assertEquals(MainTabsActivity::class.java.name, main.component?.className)
        assertEquals(MainTabsActivity.Tab.TAB_FEED.ordinal, main.getIntExtra("extra_tab", -1))
        assertEquals(inquiry["activityId"].asString, main.getParcelableExtra<Feed>("extra_info_feed")?.id)
        launch(main)
        assertEquals(RequestActivity::class.java.name, nextStarted()?.component?.className)
    }
}
