package com.calrilin

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.google.android.material.tabs.TabLayout
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.profile.ProfileFragment
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The profile jobs, each from the app's start: a registered user, the splash screen, the main tabs, the Profile tab. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /** A registered user starts the app and opens the Profile tab as a user does. */
    private fun openProfile(): MainTabsActivity {
        registerUser()
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        val tabs = launch(nextStarted()!!) as MainTabsActivity
        tabs.findViewById<TabLayout>(R.id.tl_main).getTabAt(MainTabsActivity.Tab.TAB_PROFILE.ordinal)!!.select()
        settle(3)
        return tabs
    }

    private fun profileFragment(tabs: FragmentActivity) =
        tabs.supportFragmentManager.findFragmentByTag(MainTabsActivity.Tab.TAB_PROFILE.name) as ProfileFragment

    @Test
    fun profileTabShowsTheProfile() = withServer { server ->
        val tabs = openProfile()
        val fragment = profileFragment(tabs)
        assertNotNull(fragment.view)
        StartRun.record(tabs, java.io.File("target/screens").apply { mkdirs() }, 60)
    }

    @Test
    fun aboutScreenFromTheProfileMenu() = withServer {
        val tabs = openProfile()
        val toolbar = profileFragment(tabs).requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar)
        toolbar.menu.performIdentifierAction(R.id.action_about, 0)
        val about = launch(nextStarted()!!)
        assertEquals(com.peldavo.app.ui.main.about.AboutActivity::class.java, about.javaClass)
        assertTrue(about.findViewById<android.widget.TextView>(R.id.textAppVersion).isShown)
    }
}
