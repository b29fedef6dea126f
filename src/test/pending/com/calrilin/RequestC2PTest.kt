package com.calrilin

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Pending (not compiled): identity (C2P) requests opened from the feed tab. Stops where the C2P
 * fragment's presenter is injected: the capture SDK's DocumentManager opens its database and finds
 * it locked (SQLITE_BUSY). The delete case below passes alone; in the whole suite the feed sync's
 * DELETE got 401 (stale token across tests).
 */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class RequestC2PTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /** Opens the first feed item as the user does: splash -> main tabs -> feed tab -> item. */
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
        return launch(nextStarted()!!)
    }

    @Test
    fun declinedRequestIsRecordedOnTheServer() = withServer { server ->
        registerUser()
        val token = server.createInquiry("C2P", """[{"type":"EMAIL"}]""")
        val request = openFirstRequest()
        val texts = mutableListOf<String>()
        StartRun.visibleTexts(request.window.decorView, texts)
        println("TEXTS $texts")
    }

    @Test
    fun deletingAnItemAsksThenRemovesItOnTheServer() = withServer { server ->
        registerUser()
        val token = server.createInquiry("C2P", """[{"type":"EMAIL"}]""")
        val list = feedList(mainTabs())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        settle(2)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The feed sync sends deletions at most once per 5 s.
        val deleted = { server.state().getAsJsonObject("requests").getAsJsonObject(token)["deleted"].asBoolean }
        repeat(200) { if (!deleted()) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
        assertEquals(true, deleted())
    }

}
