/*
 * Renders a server inquiry's token as a QR image, shows it through the back camera to the barcode
 * scanner, and checks what the server records afterwards. The scan helper sets things up in a
 * fixed order: register the user, open the main tabs through the splash screen, create the
 * inquiry, draw and save its code, point the camera at that file and install it, launch the
 * scanner, and finally give the preview a surface texture. The tests then wait on the outcome. A
 * valid code finishes the scanner with RESULT_OK and one server activity. An expired code leaves
 * the scanner open behind an error dialog and records no activity.
 */
package com.calrilin

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.ViewGroup
import com.calrilin.StartRun.Companion.installBackCamera
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import devices.StandInCamera
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer
import com.google.gson.JsonParser
import com.peldavo.app.ui.qrscan.BarcodeCaptureActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import server.ReplacementServer

/** Logging in with a company's QR code: the scanner screen hands the code to the server's sharing login. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class QrLoginTest {
    /**
     * Runs before every test, so the keystore provider is in place before the lazily built
     * application needs it.
     */
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /** The scanner opened over the main tabs, its back camera showing the QR code of an unassigned inquiry. */
    private fun scan(server: ReplacementServer, spec: String): BarcodeCaptureActivity {
        // Registers the user first, so the splash screen moves on to the main tabs rather than to
        // registration.
        registerUser()
        // The splash screen only starts the next screen; launching that intent gives the main
        // tabs, which then open the scanner.
        val main = launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java)).let { launch(nextStarted()!!) }
        // The spec string is parsed into the inquiry's JSON body, and the server answers with the
        // token the code will carry.
        val token = server.createInquiry(JsonParser.parseString(spec).asJsonObject)["token"].asString
        // The encoded text is an http URL whose path ends in the inquiry token, drawn as a 300 by
        // 300 bit matrix.
        val code = QRCodeWriter().encode("http://127.0.0.1/qr/$token", BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        // Copies the matrix pixel by pixel, with set bits black (0) and unset bits white
        // (0xffffff).
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (code[x, y]) 0 else 0xffffff)
        // Saved under target with the token in the file name, so each inquiry gets its own image.
        val file = File("target", "qr-$token.png").also { ImageIO.write(image, "png", it) }
        // The camera's frames will come from this file, and it is set before the camera is
        // installed and the scanner starts.
        StandInCamera.setFrameSource(file)
        installBackCamera()
        // The scanner's intent is built from the main tabs activity, the screen it is opened over.
        val scanner = launch(BarcodeCaptureActivity.createIntent(main)) as BarcodeCaptureActivity
        // the preview surface appears (the display's part): the scanner starts its camera preview on it
        val texture = scanner.findViewById<ViewGroup>(R.id.zxing_barcode_surface).getChildAt(0) as TextureView
        // No real display provides a surface, so the test attaches a texture and calls the
        // listener itself with the view's current size.
        texture.setSurfaceTexture(SurfaceTexture(0))
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(texture.surfaceTexture!!, texture.width, texture.height)
        return scanner
    }

    @Test
    fun aCompanyQrCodeLogsInAndReturnsItsRequest() = withServer { server ->
        val scanner = scan(server, """{"kind":"C2P","assign":false,"requirements":["EMAIL"]}""")
        // The scanner finishing is the sign that the sharing login has completed.
        until { scanner.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        // The first device's activity count shows that the scan created exactly one activity on
        // the server.
        assertEquals(1, server.state().getAsJsonArray("devices")[0].asJsonObject["activities"].asInt)
    }

    @Test
    fun anExpiredQrCodeShowsItsError() = withServer { server ->
        val scanner = scan(server, """{"kind":"C2P","assign":false,"expiresInSeconds":0,"requirements":["EMAIL"]}""")
        // Waits for a shown dialog that is not a ProgressDialog, so a progress dialog shown during
        // the request does not end the wait.
        until { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog() !is android.app.ProgressDialog }
        // After the error the scanner stays open.
        assertFalse(scanner.isFinishing)
        // The server's CODE_EXPIRED gets its own title and message.
        val texts = com.calrilin.ProfileJobsTest.dialogTexts()
        // texts.toString() becomes the failure message, listing the texts the dialogs actually
        // showed.
        assertTrue(texts.toString(), texts.containsAll(listOf(R.string.qr_code_expired, R.string.qr_code_used_or_expired_message).map { scanner.getString(it) }))
        assertFalse(StartRun.progressShowingOn(scanner))
        // An expired code must record no activity for the device.
        assertEquals(0, server.state().getAsJsonArray("devices")[0].asJsonObject["activities"].asInt)
    }
}
