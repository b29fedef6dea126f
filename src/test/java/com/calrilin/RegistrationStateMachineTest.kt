package com.calrilin

import android.content.Intent
import android.graphics.BitmapFactory
import org.robolectric.RuntimeEnvironment
import app.appregistration.AppRegistrationManager
import app.appregistration.AppRegistrationStatus
import com.peldavo.app.ui.registration.RegistrationActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.ReplacementServer
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.withServer

/** The registration state machine's branches, driven through the registration screen's manager. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class RegistrationStateMachineTest {

    @org.junit.Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    private lateinit var screen: RegistrationActivity

    /** A new user on the registration screen (landing); its registration manager. */
    private fun manager(): AppRegistrationManager {
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        screen = launch(nextStarted()!!) as RegistrationActivity
        return screen.presenter.registrationManager
    }

    private fun face() = javaClass.getResourceAsStream("/face.jpg")!!.readBytes()

    /** Runs the main looper until the manager reports a status of [type] (at most 15 s). */
    private fun AppRegistrationManager.await(type: Class<out AppRegistrationStatus>): AppRegistrationStatus {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (type.isInstance(status)) return status
            Thread.sleep(50)
        }
        return status
    }

    private fun upload(bytes: ByteArray): String {
        val id = screen.presenter.faceCapture.faceRepository.uploadBytesForTracking(bytes, "REGISTRATION").toFuture()
        while (!id.isDone) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        return id.get()
    }

    private fun session(server: ReplacementServer) =
        server.state().getAsJsonArray("devices")[0].asJsonObject["session"].asString

    @Test
    fun selfieIsSavedUploadedTrackedAndAddedUntilRegistered() = withServer { server ->
        val manager = manager()
        manager.sendBitmap(BitmapFactory.decodeByteArray(face(), 0, face().size))
        assertEquals(AppRegistrationStatus.Registered, manager.await(AppRegistrationStatus.Registered::class.java))
        assertEquals("ACTIVE", session(server))
    }

    @Test
    fun resumeTracksAFaceStillProcessingUntilRegistered() = withServer { server ->
        val manager = manager()
        upload(face())
        manager.resumeCapture()
        assertEquals(AppRegistrationStatus.Registered, manager.await(AppRegistrationStatus.Registered::class.java))
        assertEquals("ACTIVE", session(server))
    }

    @Test
    fun resumeWithAFaceErrorEndsInTheErrorDialog() = withServer { server ->
        val manager = manager()
        upload("not a photo".toByteArray())
        manager.resumeCapture()
        assertTrue(manager.await(AppRegistrationStatus.Error::class.java) is AppRegistrationStatus.Error)
        assertEquals("REGISTRATION", session(server))
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun registrationWithoutSelfieFailsToErrorWhenTheServerIsGone() = withServer { server ->
        val manager = manager()
        server.stop()
        manager.pauseCapture()
        assertTrue(manager.await(AppRegistrationStatus.Error::class.java) is AppRegistrationStatus.Error)
    }
}
