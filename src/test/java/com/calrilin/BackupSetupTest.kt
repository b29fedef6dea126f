package com.calrilin

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calrilin.StartRun.Companion.nextStarted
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
}
