/*
 * Runs a C2P request's biometric liveness step for two engines against the replacement server and
 * checks what the server records. Each test registers a user, points the camera at a face image
 * and creates an inquiry whose only requirement is liveness for one engine. It then opens the
 * first request and taps its step; tapLivenessStep bundles that order. Results are read back from
 * the server's state JSON: the device's liveness entries and the request's sharedTypes. JALLELOR
 * runs inside the request screen, while IDRND starts a separate liveness activity whose photo is
 * then uploaded and polled.
 */
package com.calrilin

import android.view.ViewGroup
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Liveness checks of a C2P request's liveness step, through each engine. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class FaceLivenessTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /**
     * Builds requirements JSON with one BIOMETRICS entry whose single condition is LIVENESS EQUALS
     * true. The engine name is interpolated as given, without escaping.
     */
    private fun liveness(engine: String) =
        """[{"type":"BIOMETRICS","engine":"$engine","conditions":[{"field":"LIVENESS","condition":"EQUALS","values":["true"]}]}]"""

    /**
     * Returns the request's sharedTypes as JSON text, or null when the server never set it, as
     * after a failed check.
     */
    private fun shared(server: server.ReplacementServer, token: String) =
        server.state().getAsJsonObject("requests").getAsJsonObject(token)["sharedTypes"]?.toString()

    private fun liveness(server: server.ReplacementServer) =
        server.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("liveness").map { it.asString }

    /** A registered user opens a request with a liveness step of [engine] and taps the step; returns its token and the request screen. */
    private fun tapLivenessStep(server: server.ReplacementServer, engine: String): Pair<String, android.app.Activity> {
        registerUser()
        StartRun.cameraShows("/face.jpg")
        val token = server.createInquiry("C2P", liveness(engine))
        val request = RequestC2PTest.openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        return token to request
    }

    @Test
    fun jallelorLivenessCompletesTheStepAndIsShared() = withServer { server ->
        // The step runs the engine in the request screen: liveness/initiate, then the engine's session.
        val (token, request) = tapLivenessStep(server, "JALLELOR")
        settle(5)
        assertEquals(listOf("JALLELOR:NEW"), liveness(server))
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        settle(5)
        assertEquals("[\"BIOMETRICS\"]", shared(server, token))
    }

    @Test
    fun idrndLivenessChecksThePhotoOfTheLivenessScreen() = withServer { server ->
        val (token, request) = tapLivenessStep(server, "IDRND")
        settle(2)
        val capture = nextStarted()!!
        assertEquals(com.peldavo.app.ui.main.liveness.VerifyLivenessActivity::class.java.name, capture.component?.className)
        val screen = launch(capture)
        settle(10)
        assertTrue(screen.isFinishing) // the photo is taken: the screen closes, the step uploads it and polls
        // Polls instead of settling once, because the upload and status polling continue after the
        // liveness screen has closed.
        PushJobsTest.until { liveness(server) == listOf("IDRND:COMPLETED:SUCCESS") }
        settle(3)
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        settle(5)
        assertEquals("[\"BIOMETRICS\"]", shared(server, token))
    }

    @Test
    fun aFailedLivenessCheckLeavesTheRequestUnshared() = withServer { server ->
        registerUser()
        StartRun.cameraShows("/face.jpg")
        // Clearing the frame source after cameraShows leaves the engine without frames. The check
        // fails, so the later positive tap shares nothing and the request stays PENDING.
        devices.StandInCamera.setFrameSource(null) // the engine's camera sees nothing
        val token = server.createInquiry("C2P", liveness("JALLELOR"))
        val request = RequestC2PTest.openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(5)
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        settle(5)
        assertEquals(null, shared(server, token))
        assertEquals("PENDING", server.state().getAsJsonObject("requests").getAsJsonObject(token)["status"].asString)
    }
}
