package com.calrilin

import androidx.fragment.app.FragmentActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import app.status.SessionManager
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.RestartAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.calrilin.AppLockSettingsTest.Companion.openSettings
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer

/** Delete account from the security settings, for a registered user with a PIN on the main tabs. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class AppLockDeleteAccountTest {
    @org.junit.Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /**
     * Delete account: the device is unlinked on the server and the restart screen wipes the local data. One second
     * later it restarts the process (Runtime.exit, which would end this JVM): the main looper is not run past the wipe.
     */
    @Test
    fun deleteAccountUnlinksTheDeviceAndWipesTheLocalData() = withServer { server ->
        val settings = openSettings()
        settings.findViewById<android.view.View>(R.id.delete_account).performClick()
        settle(1)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle(5)
        val restart = nextStarted()!!
        assertEquals(RestartAppActivity::class.java.name, restart.component?.className)
        assertEquals(0, server.state().getAsJsonArray("devices").size())
        Robolectric.buildActivity(RestartAppActivity::class.java, restart).create()
        val lock = YourIdApplication.component.getAppLockManager()
        var waited = 0
        while ((lock.isPinSet || SessionManager.getInstance().isSessionActive()) && waited++ < 100) Thread.sleep(50)
        assertFalse(lock.isPinSet)
        assertFalse(SessionManager.getInstance().isSessionActive())
    }
}
