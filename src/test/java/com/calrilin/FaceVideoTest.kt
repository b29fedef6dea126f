package com.calrilin

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import devices.AndroidKeyStoreProvider
import devices.StandInCamera2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.ReplacementServer
import java.time.Duration

/** Video verification with a document: a C2P request's video step. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInCamera2.Display::class, StandInCamera2.Player::class, StandInCamera2.Device::class, StandInCamera2.Session::class, StandInCamera2.Reader::class, StandInCamera2.Recorder::class])
class FaceVideoTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /** A registered user's C2P request with a video step, the step tapped: the recording screen. */
    private fun openVideoStep(server: ReplacementServer): FragmentActivity {
        registerUser()
        StartRun.cameraShows("/face.jpg")
        server.createInquiry("C2P", """[{"type":"BIOMETRICS","conditions":[{"field":"VERIFICATION_VIDEO","condition":"EQUALS","values":["true"]}]}]""")
        val request = RequestC2PTest.openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        val screen = launch(nextStarted()!!) as FragmentActivity
        settle(5)
        return screen
    }

    @Test
    fun videoStepOpensTheVideoScreenWithItsCaptureAndTutorial() = withServer { server ->
        // The video step opens the recording screen: the front camera's capture (camera2) under its tutorial.
        val screen = openVideoStep(server)
        assertEquals(listOf("FaceWithDocLivenessFragment", "LanreLioTutorialFragment"),
            screen.supportFragmentManager.fragments.map { it.javaClass.simpleName })
    }

    @Test
    fun tutorialRestoredAfterARotationStillGivesWayToTheCaptureOnItsTap() = withServer { server ->
        // The recording screen turned while its tutorial shows: the tutorial the screen gets back still closes on its tap.
        registerUser()
        StartRun.cameraShows("/face.jpg")
        server.createInquiry("C2P", """[{"type":"BIOMETRICS","conditions":[{"field":"VERIFICATION_VIDEO","condition":"EQUALS","values":["true"]}]}]""")
        RequestC2PTest.openFirstRequest().findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        val screen = org.robolectric.Robolectric.buildActivity(com.peldavo.app.ui.lanrelio.LanreLioActivity::class.java, nextStarted()).setup()
        settle(5)
        screen.recreate()
        settle(2)
        screen.get().findViewById<android.view.View>(R.id.record).performClick()
        settle(2)
        assertEquals(listOf("FaceWithDocLivenessFragment"), screen.get().supportFragmentManager.fragments.map { it.javaClass.simpleName })
    }

    @Test
    fun videoIsRecordedFromTheCameraFramesAndUploaded() = withServer { server ->
        StartRun.installBackCamera()
        StandInCamera2.installRecordingProfile()
        val screen = openVideoStep(server)
        screen.findViewById<android.view.View>(R.id.record).performClick()
        // A face in the frames starts the recording; its five-second countdown ends it and the accept screen shows.
        val main = shadowOf(android.os.Looper.getMainLooper())
        repeat(300) {
            if (screen.supportFragmentManager.fragments.none { it is com.peldavo.app.ui.lanrelio.LanreLioAcceptFragment }) {
                main.idleFor(Duration.ofMillis(100)); Thread.sleep(20)
            }
        }
        screen.findViewById<android.view.View>(R.id.okButton).performClick()
        settle(5)
        // The server got the recorded file (its tracking status and size).
        val videos = server.state().getAsJsonArray("devices").last().asJsonObject.getAsJsonArray("videos")
        assertTrue(videos.single().asString.substringAfter(':').toInt() > 0)
    }
}
