package com.calrilin

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity
import com.peldavo.app.ui.settings.SettingsActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /** A registered user who set the PIN 1234 (as the PIN setup does), in the security settings. */
    private fun openSettings(): FragmentActivity {
        registerUser()
        val app = RuntimeEnvironment.getApplication()
        launch(Intent(app, SplashScreenActivity::class.java))
        nextStarted()
        val setup = launch(Intent(app, SetupRegistrationAppLockActivity::class.java))
        val edit = setup.findViewById<EditText>(R.id.editPassword)
        edit.setText("1234"); settle(1)
        edit.setText("1234"); settle(1)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settle(1)
        nextStarted()
        return settings
    }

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
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(30_000L, lock.lockTimeout)

        settings.onBackPressed(); settle(1)
        settings.findViewById<android.view.View>(R.id.l_change_pin).performClick()
        settle(1)
        type(settings, "1234")  // the current PIN
        type(settings, "5678")  // the new one, twice
        type(settings, "5678")
        assertTrue(lock.lockScreenState.verifyPassword("5678"))
    }
}
