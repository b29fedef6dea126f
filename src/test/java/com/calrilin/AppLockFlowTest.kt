package com.calrilin

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.applock.PinLockActivity
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity
import com.peldavo.app.ui.settings.SettingsActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer

/** The app lock jobs, from a registered user's start. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class AppLockFlowTest {
    @org.junit.Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /** Registered user -> splash -> main tabs, which open the PIN setup with "setup_pin"; the PIN is typed twice. */
    private fun createPin(pin: String): Activity {
        registerUser()
        val app = RuntimeEnvironment.getApplication()
        launch(Intent(app, SplashScreenActivity::class.java))
        assertEquals(MainTabsActivity::class.java.name, nextStarted()?.component?.className)
        // What MainTabsActivity does on creation (it cannot be built yet: its view-state provider is left out).
        YourIdApplication.component.getAppLockManager().lockNow()
        val setup = launch(Intent(app, SetupRegistrationAppLockActivity::class.java).putExtra("setup_pin", true))
        setup.findViewById<android.view.View>(R.id.button_start).performClick()
        settle(1)
        val edit = setup.findViewById<EditText>(R.id.editPassword)
        edit.setText(pin); settle(1)
        edit.setText(pin); settle(1)
        return setup
    }

    @Test
    fun createPinFromTheTutorial() = withServer {
        val setup = createPin("1234")
        assertTrue(setup.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
        val lock = YourIdApplication.component.getAppLockManager()
        assertTrue(lock.isPinSet)
        assertTrue(lock.lockScreenState.verifyPassword("1234"))
    }

    @Test
    fun returningAfterTheAutoLockTimeAsksForThePinAndOnlyTheRightOneOpens() = withServer {
        createPin("1234")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        settle(2)  // more than the auto-lock time (1 s by default) since the PIN was set
        val lockIntent = nextStarted()!!
        assertEquals(PinLockActivity::class.java.name, lockIntent.component?.className)
        val pinLock = launch(lockIntent)
        val edit = pinLock.findViewById<EditText>(R.id.editPassword)
        edit.setText("9999"); settle(1)
        assertFalse(pinLock.isFinishing)
        assertTrue(pinLock.findViewById<android.widget.TextView>(R.id.textError).isShown)
        edit.setText("1234"); settle(1)
        assertTrue(pinLock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pinLock).resultCode)
    }
}
