package com.calrilin

import android.app.Activity
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity
import app.documents3.DocumentManager
import devices.AndroidKeyStoreProvider
import devices.StandInCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/** A known document captured by the camera: frames of a document image -> found, straightened -> stored bitmap id returned. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class CaptureDocumentTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /** A 1280x720 camera frame: a light passport page, upright in the frame's middle strip, on a dark desk. */
    private fun passportFrame(): File {
        val image = BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(40, 40, 40); g.fillRect(0, 0, 1280, 720)
        g.color = Color(225, 225, 215); g.fillRoundRect(370, 13, 488, 694, 12, 12)
        g.color = Color(90, 90, 110); g.fillRect(420, 60, 160, 200); g.fillRect(420, 320, 380, 20); g.fillRect(420, 380, 300, 20)
        g.dispose()
        return Files.createTempFile("frame", ".png").toFile().also { ImageIO.write(image, "png", it) }
    }

    /** 50 ms of the phone's time: the main looper's clock moves on while the camera's frames come in. */
    private fun tick() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(50)
    }

    @Test
    fun passportFrontCapturedAndStored() {
        lateinit var screen: Activity
        withServer {
            registerUser()
            StartRun.installBackCamera()
            StandInCamera.setFrameSource(passportFrame())
            StandInCamera.setRotationDegrees(90)
            com.peldavo.app.YourIdApplication.component.documentCapture()
            val metadata = DocumentCaptureMetadata(1, "US", DocumentType.PASSPORT, 125, 88, 3, 2, listOf(), null)
            val country = Country("US", "United States", "+1", listOf(metadata))
            // The intent the documents tab's add-document steps build for a first capture.
            val intent = DocumentCaptureActivity.createCaptureIntent(RuntimeEnvironment.getApplication(),
                DocumentType.PASSPORT, country, metadata, false, false)
            screen = StartRun.launch(intent)
            StartRun.record(screen, File("target/screens").apply { mkdirs() }, 90)
            // The capture tour, shown once: continue, then done opens the camera.
            screen.findViewById<android.view.View>(R.id.second_button).performClick()
            settle(2)
            screen.findViewById<android.view.View>(R.id.primary_button).performClick()
            settle(2)
            StartRun.record(screen, File("target/screens"), 91)
            // The camera finds the document and counts down (on the main looper's clock); the review shows it: confirm.
            repeat(300) { if (screen.findViewById<android.view.View>(R.id.switch_button)?.isShown != true) { tick() } }
            StartRun.record(screen, File("target/screens"), 92)
            screen.findViewById<android.view.View>(R.id.switch_button).performClick()
            repeat(300) { if (!screen.isFinishing) tick() }
            StartRun.record(screen, File("target/screens"), 93)
        }
        val result = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val id = result.resultIntent.getStringExtra("temporary_bitmap_id")!!
        assertNotNull(DocumentManager.component.bitmapCache().getBitmap(id))
    }
}
