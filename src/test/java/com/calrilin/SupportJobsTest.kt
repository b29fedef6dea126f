package com.calrilin

import com.calrilin.PushJobsTest.Companion.openMainTabs
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.withServer
import com.selbevia.origo.api.OrigoMobileKeysApi
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.peldavo.app.ui.main.MainTabsActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLog

/** HID Origo mobile keys, set up by the app's start (YourIdApplication.initHidSdk) through the Origo stand-in. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun helpFromTheProfileMenuOpensTheHelpCenter() = withServer {
        val tabs = openMainTabs()
        tabs.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_main).getTabAt(MainTabsActivity.Tab.TAB_PROFILE.ordinal)!!.select()
        StartRun.settle(3)
        while (nextStarted() != null) Unit  // screens the main tabs opened before
        val profile = (tabs as MainTabsActivity).supportFragmentManager.findFragmentByTag(MainTabsActivity.Tab.TAB_PROFILE.name)!!
        profile.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar).menu.performIdentifierAction(R.id.action_help, 0)
        val help = launch(nextStarted()!!)
        assertEquals(com.peldavo.core.zendesk.CustomZendeskActivity::class.java, help.javaClass)
        assertTrue(help.intent.getSerializableExtra("ZENDESK_CONFIGURATION") != null)
    }

    @Test
    fun hidMobileKeysInitialiseAtTheStart() = withServer {
        openMainTabs()
        until { ShadowLog.getLogsForTag("YourIdApplication").any { it.msg == "HID SDK initialized and updated" } }
        assertTrue(OrigoMobileKeysApi.getInstance().isInitialized)
    }
}
