package com.calrilin

import android.app.Activity
import com.calrilin.CaptureDocumentTest.Companion.capture
import com.calrilin.CaptureDocumentTest.Companion.cardFrame
import com.calrilin.CaptureDocumentTest.Companion.openTypeScreen
import com.calrilin.CaptureDocumentTest.Companion.tick
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import devices.AndroidKeyStoreProvider
import devices.StandInCamera
import devices.StandInCamera2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/** A custom (Other) document: the camera2 capture without a rectifier. Robolectric's default graphics: under NATIVE the camera2 stand-in's preview surface is not valid. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInCamera2.Display::class, StandInCamera2.Device::class, StandInCamera2.Session::class, StandInCamera2.Reader::class])
class CaptureCustomTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /**
     * "Other" from the documents tab's add-document types: the capture button takes the camera's frame, the review
     * confirms it, and the main tabs save it as a custom document, listed with the documents.
     */
    @Test
    fun otherDocumentCapturedSavedAndListed() = withServer {
        registerUser()
        StartRun.installBackCamera()
        StandInCamera.setFrameSource(cardFrame())
        val (tabs, toTypes) = openTypeScreen()
        val types = StartRun.launch(toTypes)
        val others = types.findViewById<android.view.ViewGroup>(R.id.otherDocumentTypesLayout)
        (0 until others.childCount).map { others.getChildAt(it) }.first { (it.findViewById<android.widget.TextView>(R.id.documentTypeName)).text == types.getString(R.string.other) }.performClick()
        settle(2)
        val screen = capture(StartRun.nextStarted()!!, true, R.id.action_button) { camera ->
            camera.findViewById<android.view.View>(R.id.action_button).performClick()
            // The review of the taken frame: confirm.
            repeat(100) { if (camera.findViewById<android.view.View>(R.id.action_button)?.isShown == true) tick() }
            camera.findViewById<android.view.View>(R.id.switch_button).performClick()
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The types screen (its request 101) hands the result on to the main tabs (their document-capture request 111).
        for ((to, by) in listOf(types to screen, tabs to types)) org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(to, "onActivityResult",
            from(Int::class.java, if (to === tabs) 111 else 101), from(Int::class.java, shadowOf(by).resultCode), from(android.content.Intent::class.java, shadowOf(by).resultIntent))
        val listed = { com.peldavo.app.YourIdApplication.component.getDocumentRepository().getCachedDocuments().blockingGet() }
        repeat(100) { if (listed().isEmpty()) tick() }
        assertEquals(DocumentType.OTHER, listed().single().type)
    }

    /** A camera2 source on the installed back camera, opening its preview; what it tells its listener goes to told. */
    private fun openingBackCamera(told: MutableList<String>): app.camera.Camera2Source {
        StartRun.installBackCamera()
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val source = app.camera.Camera2Source(context, "0", 0, null, null)
        source.setCallback(object : camera.capture.CameraStateListener {
            override fun onCameraOpened() { told += "opened" }
            override fun onCameraClosed() { told += "closed" }
        })
        source.setPreviewDisplay(android.view.SurfaceView(context).holder)
        return source
    }

    /** The camera2 source tells its listener that the camera opened when it opens it, and closed when it stops. */
    @Test
    fun cameraSourceReportsOpenedThenClosed() = withServer {
        val told = mutableListOf<String>()
        val source = openingBackCamera(told)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        source.stop()
        assertEquals(listOf("opened", "closed"), told)
    }

    /** A stop while the camera is still opening closes it and tells the listener so. */
    @Test
    fun cameraSourceStoppedWhileOpeningStaysClosed() = withServer {
        val told = mutableListOf<String>()
        val source = openingBackCamera(told)
        source.stop()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("opened", "closed"), told)
    }

    /** A camera whose capture sessions fail to configure. */
    @org.robolectric.annotation.Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl")
    class SessionFailingDevice : StandInCamera2.Device() {
        @org.robolectric.annotation.Implementation
        override fun createCaptureSession(outputs: List<android.view.Surface>, callback: android.hardware.camera2.CameraCaptureSession.StateCallback, handler: android.os.Handler?) =
            super.createCaptureSession(outputs, object : android.hardware.camera2.CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: android.hardware.camera2.CameraCaptureSession) = callback.onConfigureFailed(session)
                override fun onConfigureFailed(session: android.hardware.camera2.CameraCaptureSession) = callback.onConfigureFailed(session)
            }, handler)
    }

    /** A capture session that fails to configure leaves the camera closed, and the listener is told so. */
    @Test
    @Config(shadows = [SessionFailingDevice::class])
    fun cameraSourceClosedWhenItsSessionFails() = withServer {
        val told = mutableListOf<String>()
        val source = openingBackCamera(told)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        source.stop()
        assertEquals(listOf("opened", "closed"), told)
    }
}
