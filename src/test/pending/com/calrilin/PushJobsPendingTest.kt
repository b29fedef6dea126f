package com.calrilin

// Waits: the account-off push blocks the app (feed refresh -> 426/120), but nothing lifts the block after the
// account-on push: its feed refresh and the main tabs the notification opens get 304 (nothing newer), which
// AppStatusInterceptor does not count as an active reply; only an authenticated 200 (e.g. the splash's profile GET) does.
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

/** Push jobs of a registered user, from the splash screen: token registration, a request push, account off/on. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class PushJobsPendingTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun accountOffPushBlocksTheAppAndAccountOnLiftsIt() = withServer { server ->
        openMainTabs()
        val status = YourIdApplication.component.appStatusManager().get()
        server.setSessionStatus(null, "BLOCKED")
        push(deviceStatus("push.device_status.blocked.body"))
        until { status.isBlocked() }

        server.setSessionStatus(null, "ACTIVE")
        push(deviceStatus("push.device_status.blocked.body_reactivated"))
        // The user taps the notification: the app opens and its first calls find the account active again.
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        until { notifications.allNotifications.size == 2 }
        while (nextStarted() != null) Unit  // screens the main tabs opened before
        notifications.allNotifications.last().contentIntent.send()
        runStartedServices(MessageNotificationService::class.java)
        generateSequence { nextStarted() }.toList().forEach { launch(it) }
        until { !status.isBlocked() }
    }

}
