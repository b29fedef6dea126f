package com.calrilin

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.settle
import com.peldavo.app.ui.backup.create.BackupTourFragment
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.record
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.ui.backup.create.BackupSettingsActivity
import devices.AndroidKeyStoreProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.io.File

/** Cloud backup from the main screen of a registered user. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class BackupSetupTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun setUpBackupFromTheProfile() = withServer {
        registerUser()
        val app = RuntimeEnvironment.getApplication()
        val dir = File("target/screens/backup").apply { mkdirs() }
        launch(Intent(app, SplashScreenActivity::class.java))
        assertEquals(MainTabsActivity::class.java.name, nextStarted()?.component?.className)
        // The main tabs (not yet built under Robolectric: their presenter's view state is missing)
        // open the backup from the profile's card with this intent (MainTabsActivity.setLoading).
        val activity = launch(BackupSettingsActivity.createIntent(app, false)) as FragmentActivity
        record(activity, dir, 1)
        assertTrue(activity.supportFragmentManager.fragments.any { it is BackupTourFragment })
        assertTrue(activity.findViewById<TextView>(R.id.account_size_text).text.isNotEmpty())
    }

    @Test
    fun passwordSetsUpTheBackupAndTheSyncUploadsTheEntities() = withServer { server ->
        registerUser()
        val app = RuntimeEnvironment.getApplication()
        val component = com.peldavo.app.YourIdApplication.component
        component.documentStorage().createDocument(com.galroro.sdk.docentity.DocumentType.LOYALTY_CARD, android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888))
        // What the tour leaves behind: the e-mail chosen and the conditions accepted.
        component.preferences().putString("backup.selected.email", "user@example.com")
        // The phone is on Wi-Fi (the sync's default condition).
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        val activity = launch(BackupSettingsActivity.createIntent(app, false)) as BackupSettingsActivity
        activity.hideLoading3()
        settle(2)
        activity.findViewById<EditText>(R.id.password_edit).setText("Secret#123")
        activity.findViewById<EditText>(R.id.repeat_password_edit).setText("Secret#123")
        activity.findViewById<View>(R.id.buttonDone).performClick()
        val device = { server.state().getAsJsonArray("devices")[0].asJsonObject }
        repeat(200) { if (device().getAsJsonArray("backupEntities").size() < 2) { settle(0); Thread.sleep(50) } }
        record(activity, File("target/screens/backup").apply { mkdirs() }, 3)
        assertTrue(activity.supportFragmentManager.fragments.any { it is com.peldavo.app.ui.backup.create.BackupSettingsFragment })
        assertEquals(listOf("DOCUMENT", "SETTINGS"), device().getAsJsonArray("backupEntities").map { it.asString })
    }
}
