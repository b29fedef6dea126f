package com.calrilin

import android.app.Activity
import com.calrilin.CaptureDocumentTest.Companion.capture
import com.calrilin.CaptureDocumentTest.Companion.cardFrame
import com.calrilin.CaptureDocumentTest.Companion.tick
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity
import devices.AndroidKeyStoreProvider
import devices.StandInCamera
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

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
        registerUser()
        StartRun.installBackCamera()
        StandInCamera.setFrameSource(cardFrame())
        StandInCamera.setRotationDegrees(90)
        StartRun.launch(android.content.Intent(RuntimeEnvironment.getApplication(), com.peldavo.app.ui.start.SplashScreenActivity::class.java))
        val tabs = StartRun.launch(StartRun.nextStarted()!!)
        val metadata = DocumentCaptureMetadata(2, "US", DocumentType.IDENTIFICATION_CARD, 86, 54, 3, 2, listOf(),
            DocumentCaptureMetadata.BacksideRequirement.REQUIRED)
        val front = capture(DocumentCaptureActivity.createCaptureIntent(tabs, DocumentType.IDENTIFICATION_CARD,
            Country("US", "United States", "+1", listOf(metadata)), metadata, false, false), true)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(tabs, "onActivityResult", from(Int::class.java, 111),
            from(Int::class.java, Activity.RESULT_OK), from(android.content.Intent::class.java, shadowOf(front).resultIntent))
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
        val status = { com.peldavo.app.YourIdApplication.component.documentCapture().getPendingDocumentStatus(shadowOf(front).resultIntent.getLongExtra("document.progress.id", -1)) }
        repeat(200) { if (status() !is com.galroro.sdk.mirelia.processing.PendingDocumentStatus.Alert) { StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java); tick() } }
        // The processing's alert for the front (the back side is required) has replaced its "verifying" notification.
        val alert = notifications.allNotifications.single()
        assertEquals("Alert title add backside Identification card", alert.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString())
        // Its tap opens the main tabs on the stored document's details.
        val tabsAgain = StartRun.launch(shadowOf(alert.contentIntent).savedIntent)
        StartRun.settle(3)
        val stored = com.peldavo.app.YourIdApplication.component.documentStorage().findDocument(shadowOf(front).resultIntent.getLongExtra("document.progress.id", -1))!!
        val details = (tabsAgain as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .single { it is com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment }
        assertEquals(true, details.isVisible)
        assertEquals(stored.id, details.requireArguments().getLong("extra.document.id"))
    }
}
