package com.calrilin

import android.app.Activity
import com.calrilin.CaptureDocumentTest.Companion.capture
import com.calrilin.CaptureDocumentTest.Companion.cardFrame
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.BarcodeLocation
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
import javax.imageio.ImageIO

/** Barcodes on documents inside the capture: a side whose metadata names a barcode is captured once the scanner decodes it in a frame. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class CaptureBarcodeTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /** The card of [CaptureDocumentTest.cardFrame] carrying a PDF417 (written with zxing core) on its lower part. */
    private fun cardWithPdf417(text: String): java.io.File {
        val file = cardFrame()
        val image = ImageIO.read(file)
        val code = com.google.zxing.MultiFormatWriter().encode(text, com.google.zxing.BarcodeFormat.PDF_417, 340, 220)
        for (x in 0 until code.width) for (y in 0 until code.height) image.setRGB(471 + x, 440 + y, if (code[x, y]) 0 else 0xffffff)
        ImageIO.write(image, "png", file)
        return file
    }

    /** The front capture of an ID card whose metadata places a PDF417 on its front, the camera showing [frame]. */
    private fun captureFront(frame: java.io.File, done: (Activity) -> Unit = { it.findViewById<android.view.View>(R.id.switch_button).performClick() }): Activity {
        registerUser()
        StartRun.installBackCamera()
        StandInCamera.setFrameSource(frame)
        StandInCamera.setRotationDegrees(90)
        val (country, stored) = CaptureDocumentTest.storedTemplate(DocumentType.IDENTIFICATION_CARD)
        val metadata = stored.copy(barcodes = listOf(Barcode(Barcode.Type.PDF417, 86, 54, 0, 0, BarcodeLocation.FRONTSIDE)))
        return capture(DocumentCaptureActivity.createCaptureIntent(RuntimeEnvironment.getApplication(), DocumentType.IDENTIFICATION_CARD,
            country.copy(documentsMetadata = listOf(metadata)), metadata, false, false), true, done = done)
    }

    @Test
    fun frontWithItsPdf417IsCaptured() {
        lateinit var front: Activity
        withServer { front = captureFront(cardWithPdf417("DAQ123456789\nDCSERIKSSON\nDACANNA")) }
        assertEquals(Activity.RESULT_OK, shadowOf(front).resultCode)
        assertNotNull(DocumentManager.component.bitmapCache().getBitmap(shadowOf(front).resultIntent.getStringExtra("temporary_bitmap_id")!!))
    }

    /** The same card without its barcode is found in the frames but never captured by itself: the review never comes. */
    @Test
    fun frontWithoutItsBarcodeIsNotCaptured() = withServer {
        captureFront(cardFrame()) { screen ->
            assertEquals(false, screen.findViewById<android.view.View>(R.id.switch_button)?.isShown == true)
            screen.finish()
        }
    }
}
