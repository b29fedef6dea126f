/*
 * Checks that a registered user started through the splash screen reaches the main tabs activity
 * with three tabs, and that this first run then starts the registration tutorial activity.
 */
package com.calrilin

import android.content.Intent
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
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

/** The main tabs a registered user reaches from the splash screen. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class DocumentsTabsTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun registeredUserSeesTheThreeTabs() = withServer {
        registerUser()
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        // The splash screen's next started intent is launched and cast. The test therefore breaks
        // with a cast error if the splash routes anywhere other than the main tabs.
        val tabs = launch(nextStarted()!!) as MainTabsActivity
        val layout = tabs.findViewById<com.google.android.material.tabs.TabLayout>(com.calrilin.R.id.tl_main)
        // The tab count is read straight after launch, with no settle in between.
        assertEquals(3, layout.tabCount)
        // A first run shows the tutorial over the tabs.
        assertEquals(com.peldavo.app.ui.registration.tutorial.RegistrationTutorialActivity::class.java.name, nextStarted()?.component?.className)
    }
}
