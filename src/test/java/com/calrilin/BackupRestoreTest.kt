package com.calrilin

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.calrilin.StartRun.Companion.cameraShows
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.record
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.backup.create.BackupSettingsActivity
import com.peldavo.app.ui.backup.create.BackupSettingsFragment
import com.peldavo.app.ui.backup.restore.BackupRestoreCredentialsActivity
import com.peldavo.app.ui.backup.restore.BackupRestoreProgressActivity
import com.peldavo.app.ui.backup.restore.BackupWelcomeFragment
import com.peldavo.app.ui.main.MainTabsActivity
import androidx.recyclerview.widget.RecyclerView
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity
import com.peldavo.app.ui.registration.RegistrationActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import com.peldavo.core.di.face.tour.BelriZaStep1Fragment
import com.peldavo.app.ui.views.zeplin.ZeplinTextInputLayout2
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowNetworkInfo
import server.ReplacementServer
import java.io.File

/**
 * A backup made on one phone and restored on a fresh install. The two tests run in order against
 * one replacement server (each test is a new install of the app): the first sets the backup up and
 * syncs, the second restores.
 */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class BackupRestoreTest {
    companion object {
        val server: ReplacementServer by lazy { ReplacementServer.start(0) }
        const val EMAIL = "user@example.com"
        const val PASSWORD = "Secret#123"
    }

    private val dir = File("target/screens/backup").apply { mkdirs() }

    @Before
    fun start() {
        AndroidKeyStoreProvider.install()
        System.setProperty("yourid.server.port", server.port().toString())
    }

    private fun device() = server.state().getAsJsonArray("devices").last().asJsonObject

    @Test
    fun a_passwordSetsUpTheBackupAndTheSyncUploadsTheEntities() {
        registerUser()
        val app = RuntimeEnvironment.getApplication()
        val component = YourIdApplication.component
        component.documentStorage().createDocument(com.galroro.sdk.docentity.DocumentType.LOYALTY_CARD, android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888))
        // What the tour leaves behind: the e-mail chosen and the conditions accepted.
        component.preferences().putString("backup.selected.email", EMAIL)
        // The phone is on Wi-Fi (the sync's default condition).
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val activity = launch(BackupSettingsActivity.createIntent(app, false)) as BackupSettingsActivity
        activity.navigateToCreatePassword()
        settle(2)
        activity.findViewById<EditText>(R.id.password_edit).setText(PASSWORD)
        activity.findViewById<EditText>(R.id.repeat_password_edit).setText(PASSWORD)
        activity.findViewById<View>(R.id.buttonDone).performClick()
        repeat(200) { if (device().getAsJsonArray("backupEntities").size() < 2) { settle(0); Thread.sleep(50) } }
        record(activity, dir, 3)
        assertTrue(activity.supportFragmentManager.fragments.any { it is BackupSettingsFragment })
        assertEquals(listOf("DOCUMENT", "SETTINGS"), device().getAsJsonArray("backupEntities").map { it.asString })
    }

    @Test
    fun b_freshInstallRestoresWithTheBackupPasswordOnly() {
        val app = RuntimeEnvironment.getApplication()
        launch(Intent(app, SplashScreenActivity::class.java))
        val registration = launch(nextStarted()!!.also { assertEquals(RegistrationActivity::class.java.name, it.component?.className) })
        registration.findViewById<View>(R.id.buttonRestore).performClick()
        settle(2)
        val credentials = launch(nextStarted()!!.also { assertEquals(BackupRestoreCredentialsActivity::class.java.name, it.component?.className) }) as FragmentActivity
        credentials.findViewById<EditText>(R.id.email_edit).setText(EMAIL)
        credentials.findViewById<EditText>(R.id.password_edit).setText("Wrong#123")
        credentials.findViewById<View>(R.id.buttonContinue).performClick()
        settle(5)
        record(credentials, dir, 4)
        // Refused on the phone: the sequence does not decrypt, nothing is sent on, the fields show the error.
        assertNull(nextStarted())
        assertTrue(credentials.findViewById<ZeplinTextInputLayout2>(R.id.password_layout).errorState)
        // Only the error is left: the login's progress is dismissed when it ends (it once stayed up over the error).
        assertFalse(StartRun.progressShowingOn(credentials))
        credentials.findViewById<EditText>(R.id.password_edit).setText(PASSWORD)
        credentials.findViewById<View>(R.id.buttonContinue).performClick()
        settle(5)
        val progress = launch(nextStarted()!!.also { assertEquals(BackupRestoreProgressActivity::class.java.name, it.component?.className) }) as FragmentActivity
        // The face check: the selfie tour, then the face capture on the front camera.
        assertTrue(progress.supportFragmentManager.fragments.last() is BelriZaStep1Fragment)
        cameraShows("/face.jpg")
        progress.findViewById<View>(R.id.buttonContinue).performClick()
        settle(2)
        // The tour's second step, back allowed: its back arrow shows an image.
        progress.findViewById<android.widget.ImageView>(R.id.backButton).let { assertTrue(it.isShown && it.drawable != null) }
        progress.findViewById<View>(R.id.buttonContinue).performClick()
        settle()
        record(progress, dir, 5)
        // Face taken, backup activated: the PIN is set up while each entity downloads.
        assertEquals(listOf("BACKUP_RESTORING:COMPLETED"), device()["faces"].asJsonArray.map { it.asString })
        val pinSetup = nextStarted()!!.also { assertEquals(SetupRegistrationAppLockActivity::class.java.name, it.component?.className) }
        val pin = launch(pinSetup) as FragmentActivity
        repeat(2) { pin.findViewById<EditText>(R.id.editPassword).setText("1234"); settle(2) }
        assertTrue(pin.isFinishing)
        // The PIN's result brings the restore's progress back; when every entity is in, the welcome.
        shadowOf(progress).receiveResult(pinSetup, shadowOf(pin).resultCode, null)
        settle(10)
        record(progress, dir, 6)
        val welcome = progress.supportFragmentManager.findFragmentByTag(BackupWelcomeFragment.getTag())!!
        welcome.requireView().findViewById<View>(R.id.button_start).performClick()
        val tabs = launch(nextStarted()!!.also { assertEquals(MainTabsActivity::class.java.name, it.component?.className) })
        nextStarted()  // the first-run tutorial the tabs open
        settle(3)
        record(tabs, dir, 7)
        // The restored loyalty card under its group.
        assertEquals(2, tabs.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }
}
