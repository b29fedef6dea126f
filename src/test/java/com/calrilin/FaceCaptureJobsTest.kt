package com.calrilin

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.facecapture.ui.FaceCaptureFragment
import com.peldavo.app.ui.main.contacts.verify_face.VerifyFaceActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.ReplacementServer

/** The face capture jobs, each from the app's start with the replacement server. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class FaceCaptureJobsTest {

    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    private fun faces(server: ReplacementServer) =
        server.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("faces").map { it.asString }

    @Test
    fun verifyFaceSendsTheSelfieForMatching() = withServer { server ->
        StartRun.registerUser()
        StartRun.cameraShows("/face.jpg")
        // A request's face step opens the verification screen (BaseRequestActivity.openVerifyFace).
        launch(VerifyFaceActivity.newIntent(RuntimeEnvironment.getApplication()))
        settle()
        assertTrue(faces(server).toString(), "FACE_MATCH:COMPLETED" in faces(server))
    }

    @Test
    fun aSelfieWithoutAFaceIsNotTaken() = withServer { server ->
        RuntimeEnvironment.getApplication()
        com.peldavo.app.YourIdApplication.component.preferences().putBoolean("start_registration_tutorial", true)
        // The camera sees a wall: an even grey with a soft shade, no face.
        val wall = java.awt.image.BufferedImage(512, 512, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 512) for (x in 0 until 512) wall.setRGB(x, y, 0x010101 * (96 + (x + y) / 16))
        val image = java.io.File("target/wall.png").also { javax.imageio.ImageIO.write(wall, "png", it) }
        devices.StandInCamera.setFrameSource(image)
        StartRun.installFrontCamera()
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        val registration = launch(nextStarted()!!) as FragmentActivity
        settle(5)
        val capture = registration.supportFragmentManager.fragments.last()
        assertTrue(capture is FaceCaptureFragment)
        // The face guide and the app's capture message stay up; nothing was taken or sent.
        assertTrue(capture.requireView().findViewById<android.view.View>(R.id.faceGuide).isShown)
        assertEquals(registration.getString(R.string.capture_message),
            capture.requireView().findViewById<android.widget.TextView>(R.id.captureMessage).text.toString())
        assertEquals(emptyList<String>(), faces(server))
    }

    /** The selfie frame (NV21) becomes the bitmap that is sent: a blue frame stays blue. */
    @Test
    fun aBlueSelfieFrameDecodesBlue() {
        // 4x2 frame of BT.601 blue: luma 41, then one V/U pair (110, 240) per 2x2 block.
        val nv21 = ByteArray(8) { 41.toByte() } + byteArrayOf(110, 240.toByte(), 110, 240.toByte())
        val pixel = com.galroro.sdk.entity.utils.ImageUtils.convertYuvBytesToBitmap(nv21, 4, 2, 4).getPixel(1, 1)
        assertTrue(Integer.toHexString(pixel), android.graphics.Color.blue(pixel) > 200 &&
            android.graphics.Color.red(pixel) < 50 && android.graphics.Color.green(pixel) < 50)
    }
}
