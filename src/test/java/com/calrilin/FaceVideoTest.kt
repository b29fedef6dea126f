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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Video verification with a document: a C2P request's video step (issue 14). */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class FaceVideoTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun videoStepOpensTheVideoScreenWithItsCaptureAndTutorial() = withServer { server ->
        registerUser()
        StartRun.cameraShows("/face.jpg")
        server.createInquiry("C2P", """[{"type":"BIOMETRICS","conditions":[{"field":"VERIFICATION_VIDEO","condition":"EQUALS","values":["true"]}]}]""")
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        val main = launch(nextStarted()!!) as MainTabsActivity
        main.selectTab(MainTabsActivity.Tab.TAB_FEED, false)
        settle(3)
        while (nextStarted() != null) Unit
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle(2)
        val request = launch(nextStarted()!!).also { settle(3) }
        request.findViewById<ViewGroup>(R.id.stepsLayout).getChildAt(0).performClick()
        settle(2)
        // The video step opens the recording screen: the front camera's capture (camera2) under its tutorial.
        val screen = launch(nextStarted()!!) as androidx.fragment.app.FragmentActivity
        settle(5)
        assertEquals(listOf("FaceWithDocLivenessFragment", "LanreLioTutorialFragment"),
            screen.supportFragmentManager.fragments.map { it.javaClass.simpleName })
    }
}
