package com.calrilin

import com.calrilin.CaptureDocumentTest.Companion.frontUploadedUntilItsAlert
import com.calrilin.StartRun.Companion.withServer
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The document processing's local notifications, posted from the statuses the processing manager syncs. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class PushNotificationTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /** A captured ID card front whose server status asks for the back side: the alert notification shows, and its tap opens the document's screen. */
    @Test
    fun backSideAlertNotifiedAndTapOpensDocument() = withServer {
        val progressId = frontUploadedUntilItsAlert()
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
        // The processing's alert for the front (the back side is required) has replaced its "verifying" notification.
        val alert = notifications.allNotifications.single()
        assertEquals("Alert title add backside Identification card", alert.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString())
        // Its tap opens the main tabs on the stored document's details.
        val tabsAgain = StartRun.launch(shadowOf(alert.contentIntent).savedIntent)
        StartRun.settle(3)
        val stored = com.peldavo.app.YourIdApplication.component.documentStorage().findDocument(progressId)!!
        val details = (tabsAgain as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .single { it is com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment }
        assertEquals(true, details.isVisible)
        assertEquals(stored.id, details.requireArguments().getLong("extra.document.id"))
    }

    /** Deduped while in the background: the notification's Continue cannot reach the server, so the notification stays for another try. */
    @Test
    fun dedupedNotificationStaysWhenItsContinueCannotResetTheRegistration() {
        val closed = server.ReplacementServer.start(0).also { it.stop() }  // a port nothing listens on
        System.setProperty("yourid.server.port", closed.port().toString())
        val app = RuntimeEnvironment.getApplication()  // builds the app and its component
        val status = com.peldavo.app.YourIdApplication.component.appStatusManager().get()
        org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().pause().stop()  // the app goes to the background
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        status.setDeduped(true)
        val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        PushJobsTest.until { notifications.size() == 1 }
        notifications.allNotifications.single().actions[0].actionIntent.send()  // Continue
        StartRun.runStartedServices(com.peldavo.core.common.DedupService::class.java)
        StartRun.settle(3)
        assertEquals(1, notifications.size())
    }
}
