/*
 * Tests the security settings a user reaches after setting the PIN 1234: the auto-lock choices,
 * changing the PIN and the fingerprint switch, each checked on screen and against the app lock
 * manager. openSettings reuses AppLockFlowTest.tabsWithPin, selects the Profile tab and fires its
 * settings menu item. Every test starts from it inside withServer, with the key store provider
 * installed first.
 */
package com.calrilin

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.main.MainTabsActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import com.peldavo.app.ui.applock.AppLockMethod
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer

/** Security settings (auto-lock time, change PIN), for a registered user with a PIN. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class AppLockSettingsTest {
    @org.junit.Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    companion object {
    /** A registered user who set the PIN 1234 on the main tabs opens the settings from the Profile tab's menu. */
    fun openSettings(): FragmentActivity {
        // Only the tabs' activity is kept; the PIN setup screen is dropped once the PIN is stored.
        val tabs = AppLockFlowTest.tabsWithPin("1234").first.get()
        // The tab is picked by the enum's ordinal and the fragment below by its name, so both must
        // match how the tabs were added.
        tabs.findViewById<TabLayout>(R.id.tl_main).getTabAt(MainTabsActivity.Tab.TAB_PROFILE.ordinal)!!.select()
        settle(3)
        val profile = tabs.supportFragmentManager.findFragmentByTag(MainTabsActivity.Tab.TAB_PROFILE.name)!!
        // Running the menu item by id does what a tap would; the settings screen is the next
        // started intent.
        profile.requireView().findViewById<Toolbar>(R.id.folio_bui_toolbar).menu.performIdentifierAction(R.id.action_settings, 0)
        return launch(nextStarted()!!) as FragmentActivity
    }
    }

    /**
     * Each entry is followed by a settle so the PIN screen takes it before the next text replaces
     * it.
     */
    private fun type(activity: FragmentActivity, pin: String) {
        activity.findViewById<EditText>(R.id.editPassword).setText(pin)
        settle(1)
    }

    @Test
    fun settingsChangeTheAutoLockTimeAndThePin() = withServer {
        val settings = openSettings()
        val lock = YourIdApplication.component.getAppLockManager()
        settings.findViewById<android.view.View>(R.id.l_settings_autolock).performClick()
        settle(1)
        val list = settings.findViewById<RecyclerView>(R.id.rv_autolock_variants)
        // A RecyclerView makes no view holders until it is measured and laid out; without this the
        // lookup below returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Row 1 is the second choice, which the next test shows as "1 minute", so the timeout is
        // 60 000 ms.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(60_000L, lock.lockTimeout)

        // Back leaves the auto-lock list so the change-PIN row can be reached on the settings
        // screen.
        settings.onBackPressed(); settle(1)
        settings.findViewById<android.view.View>(R.id.l_change_pin).performClick()
        settle(1)
        type(settings, "1234")  // the current PIN
        type(settings, "5678")  // the new one, twice
        type(settings, "5678")
        assertTrue(lock.lockScreenState.verifyPassword("5678"))
    }

    @Test
    fun autoLockChoicesAreImmediatelyAndMinutesWithTheCurrentOneTicked() = withServer {
        val settings = openSettings()
        settings.findViewById<android.view.View>(R.id.l_settings_autolock).performClick()
        settle(1)
        val list = settings.findViewById<RecyclerView>(R.id.rv_autolock_variants)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // With the list laid out at 1000 by 2000, all four rows exist as children and are read in
        // order.
        val rows = (0 until list.childCount).map { list.getChildAt(it) as android.view.ViewGroup }
        assertEquals(listOf(settings.getString(R.string.settings_auto_lock_immediately), "1 minute", "5 minutes", "15 minutes"),
            rows.map { row -> mutableListOf<String>().also { StartRun.visibleTexts(row, it) }.joinToString() })
        // The tick shows on the current choice only: the default, immediately.
        assertEquals(listOf(true, false, false, false), rows.map { row -> (0 until row.childCount).any { row.getChildAt(it) is android.widget.ImageView && row.getChildAt(it).isShown } })
    }

    @Test
    fun fingerprintSwitchTurnsOnTheFingerprintLock() = withServer {
        val sensor = StartRun.installFingerprintSensor()
        val settings = openSettings()
        val switch = settings.findViewById<android.widget.Switch>(R.id.switch_fingerprint)
        // The switch is off at first because tabsWithPin set only a PIN.
        assertFalse(switch.isChecked)
        settings.findViewById<android.view.View>(R.id.l_fingerprint).performClick()  // the setup prompt
        AppLockFlowTest.idle(200)
        sensor.authenticationSucceeds()
        AppLockFlowTest.idle(300)
        assertTrue(switch.isChecked)
        assertEquals(AppLockMethod.FINGERPRINT, YourIdApplication.component.getAppLockManager().currentMethod)
    }
}
