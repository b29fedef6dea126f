package com.calrilin

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.ui.main.MainTabsActivity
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

/** Liveness checks of a C2P request's liveness step, through each engine (issue 14). */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class FaceLivenessTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    private fun openFirstRequest(): android.app.Activity {
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        val main = launch(nextStarted()!!) as MainTabsActivity
        main.selectTab(MainTabsActivity.Tab.TAB_FEED, false)
        settle(3)
        while (nextStarted() != null) Unit
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle(2)
        return launch(nextStarted()!!).also { settle(3) }
    }

    private fun liveness(engine: String) =
        """[{"type":"BIOMETRICS","engine":"$engine","conditions":[{"field":"LIVENESS","condition":"EQUALS","values":["true"]}]}]"""

    private fun shared(server: server.ReplacementServer, token: String) =
        server.state().getAsJsonObject("requests").getAsJsonObject(token)["sharedTypes"]?.toString()

    private fun liveness(server: server.ReplacementServer) =
        server.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("liveness").map { it.asString }

    @Test
    fun jallelorLivenessCompletesTheStepAndIsShared() = withServer { server ->
        registerUser()
        StartRun.cameraShows("/face.jpg")
        val token = server.createInquiry("C2P", liveness("JALLELOR"))
        val request = openFirstRequest()
        // The step runs the engine in the request screen: liveness/initiate, then the engine's session.
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(5)
        assertEquals(listOf("JALLELOR:NEW"), liveness(server))
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        settle(5)
        assertEquals("[\"BIOMETRICS\"]", shared(server, token))
    }

    @Test
    fun idrndLivenessChecksThePhotoOfTheLivenessScreen() = withServer { server ->
        registerUser()
        StartRun.cameraShows("/face.jpg")
        val token = server.createInquiry("C2P", liveness("IDRND"))
        val request = openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        val capture = nextStarted()!!
        assertEquals(com.peldavo.app.ui.main.liveness.VerifyLivenessActivity::class.java.name, capture.component?.className)
        val screen = launch(capture)
        settle(10)
        assertTrue(screen.isFinishing) // the photo is taken: the screen closes, the step uploads it and polls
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
        devices.StandInCamera.setFrameSource(null) // the engine's camera sees nothing
        val token = server.createInquiry("C2P", liveness("JALLELOR"))
        val request = openFirstRequest()
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(5)
        request.findViewById<android.view.View>(R.id.positiveFeedbackButton).performClick()
        settle(5)
        assertEquals(null, shared(server, token))
        assertEquals("PENDING", server.state().getAsJsonObject("requests").getAsJsonObject(token)["status"].asString)
    }
}
