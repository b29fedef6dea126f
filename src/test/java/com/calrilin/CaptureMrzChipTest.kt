package com.calrilin

import android.app.Activity
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import app.documents3.DocumentManager
import com.calrilin.CaptureNfcTest.Companion.MRZ
import com.calrilin.CaptureNfcTest.Companion.chip
import com.calrilin.CaptureNfcTest.Companion.present
import com.calrilin.StartRun.Companion.settle
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity
import com.galroro.sdk.mirelia.ui.nfcscan.NfcScannerActivity
import devices.AndroidKeyStoreProvider
import devices.PassportChip
import devices.StandInCamera
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/** A passport captured with NFC on: the key comes from the MRZ the camera sees, the NFC screen reads the chip with it, and the capture ends. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureMrzChipTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    @After
    fun dropSpongyCastle() = java.security.Security.removeProvider("SC")

    /** A passport page across the frame's middle strip (as an upright phone's back camera gives it), its MRZ text beside it. */
    private fun passportFrame(): File {
        val image = BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(40, 40, 40); g.fillRect(0, 0, 1280, 720)
        g.color = Color(225, 225, 215); g.fillRoundRect(396, 13, 488, 694, 12, 12)
        g.color = Color(90, 90, 110); g.fillRect(446, 60, 160, 200); g.fillRect(446, 320, 380, 20)
        g.dispose()
        val dir = Files.createTempDirectory("mrz").toFile()
        File(dir, "page.txt").writeText(MRZ.substring(0, 44) + "\n" + MRZ.substring(44))
        return File(dir, "page.png").also { ImageIO.write(image, "png", it) }
    }

    private fun tick() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(50)
    }

    private fun shown(screen: Activity, id: Int) = screen.findViewById<android.view.View>(id)?.isShown == true

    @Test
    fun mrzKeyReadsTheChipInsideTheCapture() {
        PassportChip.install(chip(MRZ))
        lateinit var screen: Activity
        lateinit var scanner: Activity
        StartRun.withServer {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
            StartRun.registerUser()
            StartRun.installBackCamera()
            StandInCamera.setFrameSource(passportFrame())
            StandInCamera.setRotationDegrees(90)
            com.peldavo.app.YourIdApplication.component.documentCapture()
            val (country, metadata) = CaptureDocumentTest.storedTemplate(DocumentType.PASSPORT)
            screen = StartRun.launch(DocumentCaptureActivity.createCaptureIntent(app, DocumentType.PASSPORT, country, metadata, true, false))
            screen.findViewById<android.view.View>(R.id.second_button).performClick()
            settle(2)
            screen.findViewById<android.view.View>(R.id.primary_button).performClick()
            settle(2)
            repeat(300) { if (!shown(screen, R.id.switch_button)) tick() }
            // NFC is switched on once the review is confirmed: the NFC tutor shows, its button opens the NFC screen.
            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
            screen.findViewById<android.view.View>(R.id.switch_button).performClick()
            repeat(300) { if (!shown(screen, R.id.primaryButton)) tick() }
            screen.findViewById<android.view.View>(R.id.primaryButton).performClick()
            // NFC off again before the NFC screen opens: its endless searching animation would keep Robolectric's looper
            // busy for ever; the screen asks to turn NFC on and reads the tag that comes in meanwhile (as in CaptureNfcTest).
            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false)
            val next = StartRun.nextStarted()!!
            assertEquals(NfcScannerActivity::class.java.name, next.component?.className)
            scanner = StartRun.launch(next)
            present(scanner)
            repeat(300) { if (!screen.isFinishing) tick() }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val key = scanner.intent.getParcelableExtra<com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey>("EXTRA_NFC_DOCUMENT_KEY")
        assertEquals(com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey("L898902C3", "740812", "120415"), key)
        assertEquals(true, DocumentManager.component.bitmapCache().getBitmap(shadowOf(screen).resultIntent.getStringExtra("temporary_bitmap_id")!!) != null)
    }
}
