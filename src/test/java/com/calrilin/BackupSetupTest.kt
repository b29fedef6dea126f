/*
 * Tests the cloud backup screens for a registered user. It covers the ways in (the profile's menu,
 * the backup suggestion through setLoading, the profile's card), the tour for a user with no
 * e-mail, and the jobs on the backup settings screen. backupSettings and setUpBackup share one
 * setup path: store the backup e-mail preference, open the settings, go straight to the
 * create-password step, type PASSWORD twice and wait for the settings fragment. Answers arrive off
 * the main thread, so tests poll with until or bounded repeat loops instead of asserting at once.
 */
package com.calrilin

import android.content.Intent
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.calrilin.ProfileJobsTest.Companion.openProfile
import com.calrilin.ProfileJobsTest.Companion.profileFragment
import org.junit.Assert.assertNull
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calrilin.StartRun.Companion.settle
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.backup.create.BackupCreatePasswordFragment
import com.peldavo.app.ui.backup.create.BackupOldPasswordFragment
import com.peldavo.app.ui.backup.create.BackupSettingsFragment
import com.peldavo.app.ui.views.zeplin.ZeplinTextInputLayout2
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.Shadows.shadowOf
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
import com.calrilin.ProfileEmailTest.Companion.addEmail
import com.calrilin.ProfileEmailChooserTest.Companion.item
import com.calrilin.ProfileEmailChooserTest.Companion.list
import com.calrilin.ProfileJobsTest.Companion.clickText
import com.calrilin.ProfileJobsTest.Companion.pullProfile
import com.calrilin.ProfileJobsTest.Companion.viewWithText
import com.calrilin.PushJobsTest.Companion.until
import com.peldavo.app.ui.main.email.AddEmailActivity
import com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity

/** Cloud backup from the main screen of a registered user. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class BackupSetupTest {
    /**
     * Set when the backup is created, and checked again as the old password in the reset test.
     */
    companion object { const val PASSWORD = "Secret#123" }

    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun setUpBackupFromTheProfile() = withServer {
        val tabs = openProfile()
        val dir = File("target/screens/backup").apply { mkdirs() }
        // Fires the menu item directly, as a tap would; the settings screen is the started intent
        // of that class.
        profileFragment(tabs).requireView().findViewById<Toolbar>(R.id.folio_bui_toolbar).menu.performIdentifierAction(R.id.action_cloud_backup, 0)
        val activity = launch(StartRun.nextStartedOf(BackupSettingsActivity::class.java)) as BackupSettingsActivity
        record(activity, dir, 1)
        // With no backup yet, the screen opens on the tour.
        assertTrue(activity.supportFragmentManager.fragments.any { it is BackupTourFragment })
        assertTrue(activity.findViewById<TextView>(R.id.account_size_text).text.isNotEmpty())
        // Its title and an up arrow above the tour, no Close; the arrow closes it, back to the profile under it.
        val toolbar = activity.findViewById<Toolbar>(R.id.folio_bui_toolbar)
        assertEquals(activity.getString(R.string.cloud_backup), toolbar.title)
        // The content starts at or below the toolbar's bottom, so the toolbar has a height and
        // nothing sits under it.
        assertTrue(toolbar.bottom > 0 && activity.findViewById<View>(R.id.folio_bui_fl_content).top >= toolbar.bottom)
        assertFalse(toolbar.menu.findItem(R.id.action_close).isVisible)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backupSuggestionShowsCloseThatStoresTheDismissal() = withServer {
        val tabs = openProfile()
        // The backup suggestion (the profile's backup card, the documents' check) opens it through MainTabsActivity.setLoading(true).
        tabs.setLoading(true)
        val activity = launch(StartRun.nextStartedOf(BackupSettingsActivity::class.java))
        val toolbar = activity.findViewById<Toolbar>(R.id.folio_bui_toolbar)
        // The toolbar takes the menu when the backup check's answer comes (setRefreshing, on the io thread's reply).
        until { toolbar.menu.findItem(R.id.action_close) != null }
        // On this path there is no up arrow, only Close, unlike the profile menu's path above.
        assertNull(toolbar.navigationIcon)
        assertTrue(toolbar.menu.findItem(R.id.action_close).isVisible)
        // The flag is read with a default of false, so before Close no dismissal is stored.
        assertFalse(YourIdApplication.component.preferences().getBoolean("backup.suggestion_dismissed", false))
        toolbar.menu.performIdentifierAction(R.id.action_close, 0)
        // The flag is read right after the tap without waiting, so Close must store it before the
        // screen finishes.
        assertTrue(YourIdApplication.component.preferences().getBoolean("backup.suggestion_dismissed", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun profileBackupCardOffersTheBackupUntilDismissedOrSetUp() = withServer {
        val tabs = openProfile()
        val profile = profileFragment(tabs).requireView()
        val (message, setUp, notNow) = listOf(R.string.backup_suggestion_message, R.string.backup_suggestion_button_set_up, R.string.backup_suggestion_button_not_now).map { tabs.getString(it) }
        // True only when a view with that text exists and is visible; a missing view counts as not
        // shown.
        fun shown(text: String) = viewWithText(profile, text)?.isShown == true
        // The profile shown again: pulled down, until its rows are laid out anew.
        fun showAgain() = viewWithText(profile, tabs.getString(R.string.add_contact_information)).let { rows ->
            pullProfile(tabs)
            // Waits for a different view object, not just the same text, so the rows are known to
            // have been rebuilt by the pull.
            until { viewWithText(profile, tabs.getString(R.string.add_contact_information)).let { it != null && it !== rows } }
        }
        // A new user, no backup set up: the card with its offer and a word on each button.
        until { shown(message) && shown(setUp) && shown(notNow) }
        // Set up opens the settings as a suggestion, the version with Close; it is finished to
        // return to the profile.
        clickText(profile, setUp)
        val suggestion = launch(StartRun.nextStartedOf(BackupSettingsActivity::class.java))
        until { suggestion.findViewById<Toolbar>(R.id.folio_bui_toolbar).menu.findItem(R.id.action_close)?.isVisible == true }
        suggestion.finish()
        // Not now stores the dismissal and the card goes; it stays gone when the profile is shown again.
        clickText(profile, notNow)
        // Checked straight after the click, so Not now writes the flag at once, while the card's
        // removal is waited for.
        assertTrue(YourIdApplication.component.preferences().getBoolean("backup.suggestion_dismissed", false))
        until { !shown(message) }
        showAgain()
        assertFalse(shown(message))
        // Not dismissed but with a backup set up: no card.
        YourIdApplication.component.preferences().putBoolean("backup.suggestion_dismissed", false)
        // The screens started meanwhile (the main tabs' tutorial) are passed over: the settings screen's launch waits for its answer.
        while (nextStarted() != null) Unit
        // The flag was cleared above, so the card stays hidden here only because a backup now
        // exists.
        setUpBackup().finish()
        showAgain()
        assertFalse(shown(message))
    }

    @Test
    fun tourWithoutAnEmailAddsOneAndGoesOnToTheSelfie() = withServer { server ->
        registerUser()
        val app = RuntimeEnvironment.getApplication()
        launch(Intent(app, SplashScreenActivity::class.java))
        // A registered user's splash leads to the main tabs; that intent is read but never
        // launched.
        assertEquals(MainTabsActivity::class.java.name, nextStarted()?.component?.className)
        val activity = launch(BackupSettingsActivity.createIntent(app, false))
        activity.findViewById<View>(R.id.create_backup_button).performClick()
        // The longer wait lets the create press reach its dialog, whose positive button leads to
        // adding an e-mail.
        settle(10)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(2)
        addEmail(launch(nextStarted()!!.also { assertEquals(AddEmailActivity::class.java.name, it.component?.className) }) as AddEmailActivity, server, "ann@example.org")
        settle(2)
        // The verified e-mail is the backup's; a profile without a verified face takes the selfie next.
        assertEquals("ann@example.org", YourIdApplication.component.preferences().getString("backup.selected.email", null))
        // After the e-mail, the flow goes on to the selfie screen rather than back to the
        // settings.
        assertEquals(ChangeAvatarActivity::class.java.name, nextStarted()?.component?.className)
    }

    /** A registered user's backup set up with [PASSWORD] (the tour's choices stored), on its settings screen. */
    private fun backupSettings(): BackupSettingsActivity {
        registerUser()
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        assertEquals(MainTabsActivity::class.java.name, nextStarted()?.component?.className)
        return setUpBackup()
    }

    /** The signed-in user sets the backup up with [PASSWORD] (the tour's choices stored); its settings screen. */
    private fun setUpBackup(): BackupSettingsActivity {
        // Writes the e-mail the tour would have chosen, so the flow can skip the tour and open the
        // create-password step directly.
        YourIdApplication.component.preferences().putString("backup.selected.email", "user@example.com")
        val activity = launch(BackupSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), false)) as BackupSettingsActivity
        activity.navigateToCreatePassword()
        settle(2)
        password(activity, PASSWORD, R.id.buttonDone, R.id.repeat_password_edit)
        // Up to 100 passes of 50 ms, about 5 s, until the settings fragment shows. The loop stops
        // waiting once it appears and returns either way, so the checks are left to the callers.
        repeat(100) { if (activity.supportFragmentManager.fragments.none { it is BackupSettingsFragment }) { settle(0); Thread.sleep(50) } }
        return activity
    }

    /**
     * repeat is the id of a confirmation field that gets the same text; it is null for
     * single-field screens such as the old-password step.
     */
    private fun password(activity: FragmentActivity, text: String, button: Int, repeat: Int? = null) {
        activity.findViewById<EditText>(R.id.password_edit).setText(text)
        repeat?.let { activity.findViewById<EditText>(it).setText(text) }
        activity.findViewById<View>(button).performClick()
        settle(3)
    }

    @Test
    fun emailLinePicksAnotherBackupEmail() = withServer { server ->
        val activity = backupSettings()
        activity.findViewById<View>(R.id.restore_email_line).performClick()
        settle(2)
        val chooser = launch(nextStarted()!!)
        // Add e-mail in the chooser opens AddEmailActivity, which addEmail completes against the
        // server.
        clickText(list(chooser), chooser.getString(R.string.add_email))
        addEmail(launch(nextStarted()!!) as AddEmailActivity, server, "ann@example.org")
        // The test takes the newly added address as row 0; picking it makes it the backup e-mail,
        // both shown and stored.
        item(chooser, 0).performClick()
        until { activity.findViewById<TextView>(R.id.restore_email_text).text == "ann@example.org" }
        assertEquals("ann@example.org", YourIdApplication.component.preferences().getString("backup.selected.email", null))
    }

    @Test
    fun resetPasswordAsksTheOldOneFirst() = withServer {
        val activity = backupSettings()
        activity.findViewById<View>(R.id.reset_password_line).performClick()
        settle(2)
        // A wrong old password sets the field's error and disables Continue; the right one moves
        // on to the create-password step.
        password(activity, "Wrong#123", R.id.button_continue)
        assertTrue(activity.findViewById<ZeplinTextInputLayout2>(R.id.password_layout).errorState)
        assertFalse(activity.findViewById<View>(R.id.button_continue).isEnabled)
        password(activity, PASSWORD, R.id.button_continue)
        assertTrue(activity.supportFragmentManager.fragments.last() is BackupCreatePasswordFragment)
        password(activity, "Newer#456", R.id.buttonDone, R.id.repeat_password_edit)
        // The backup's sequence now opens with the new password only.
        assertTrue(activity.supportFragmentManager.fragments.last() is BackupSettingsFragment)
        // A second reset proves the change: the old PASSWORD now keeps the old-password step in
        // place, and only the new one passes.
        activity.findViewById<View>(R.id.reset_password_line).performClick()
        settle(2)
        password(activity, PASSWORD, R.id.button_continue)
        assertTrue(activity.supportFragmentManager.fragments.last() is BackupOldPasswordFragment)
        password(activity, "Newer#456", R.id.button_continue)
        assertTrue(activity.supportFragmentManager.fragments.last() is BackupCreatePasswordFragment)
    }

    @Test
    fun deleteBackupAfterConfirmingGoesBackToTheTour() = withServer { server ->
        val activity = backupSettings()
        // The delete needs the dialog's confirm. Afterwards the server's last device reports no
        // backup and the screen returns to the tour.
        activity.findViewById<View>(R.id.deleteBackupButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(3)
        assertFalse(server.state().getAsJsonArray("devices").last().asJsonObject.get("backup").asBoolean)
        assertTrue(activity.supportFragmentManager.fragments.last() is BackupTourFragment)
    }

    @Test
    fun finishedSyncShowsTheTotalNotAStartingBar() = withServer {
        // On Wi-Fi (the sync's default condition), so the sync after the set-up runs to its end.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val activity = backupSettings()
        val never = activity.getString(R.string.backup_settings_sync_date_never)
        // Polls until the last-sync line no longer says never, so a finished sync date is shown;
        // one more settle lets the status views update.
        until { !activity.findViewById<TextView>(R.id.last_sync_text).text.contains(never) }
        settle(1)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.status_progress).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.status_success).visibility)
    }

    @Test
    fun wifiOnlyLineTurnsTheWifiConditionOff() = withServer {
        val activity = backupSettings()
        // Wi-Fi only starts on. The preference is read with a default of true, so reading false
        // proves it was written.
        assertTrue(activity.findViewById<Switch>(R.id.use_wifi_switch).isChecked)
        activity.findViewById<View>(R.id.use_wifi_line).performClick()
        assertFalse(activity.findViewById<Switch>(R.id.use_wifi_switch).isChecked)
        assertFalse(YourIdApplication.component.preferences().getBoolean("backup.wifi_only", true))
    }
}
