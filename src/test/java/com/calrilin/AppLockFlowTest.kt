/*
 * Drives the app lock end to end under Robolectric: a registered user reaches the main tabs, sets
 * a PIN (in one test also fingerprint), stays away longer than the auto-lock time and must unlock
 * again. The companion helpers carry the shared path: tabsWithPin returns the tabs' controller,
 * which leaveAndReturn pauses, stops, restarts and resumes to get the lock screen's intent. idle
 * pumps the main looper in real time for the dialog timers. Each test runs inside withServer,
 * after the key store provider is installed.
 */
package com.calrilin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.applock.AppLockMethod
import com.peldavo.app.ui.applock.FaceLockActivity
import com.peldavo.app.ui.applock.FingerprintLockActivity
import com.peldavo.app.ui.applock.RestorePinWelcomeFragment
import android.graphics.BitmapFactory
import com.galroro.sdk.facecapture.detector.FaceParams
import com.peldavo.app.ui.applock.PinLockActivity
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.start.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import com.calrilin.StartRun.Companion.installFingerprintSensor
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer

/** The app lock jobs, from a registered user's start on the main tabs. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class AppLockFlowTest {
    @org.junit.Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /**
     * In a companion so other test classes can reuse the flow; the settings test builds on
     * tabsWithPin and idle.
     */
    companion object {
        /**
         * Registered user -> splash -> main tabs, which open the PIN setup with "setup_pin" (showEmpty);
         * the tutorial's button, then the PIN typed twice. Returns the main tabs and the setup screen.
         */
        fun tabsWithPin(pin: String): Pair<ActivityController<MainTabsActivity>, Activity> {
            registerUser()
            launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
            val tabs = Robolectric.buildActivity(MainTabsActivity::class.java, nextStarted()).setup()
            settle()
            while (nextStarted() != null) Unit  // the tutorial a first run shows over the tabs
            tabs.get().showEmpty()
            // The queue was drained above, so this is the screen showEmpty started; the `!!` fails
            // the helper if it started none.
            val setup = launch(nextStarted()!!)
            setup.findViewById<View>(R.id.button_start).performClick()
            settle(1)
            val edit = setup.findViewById<EditText>(R.id.editPassword)
            // First the entry, then the confirmation; settling after each lets the screen take the
            // text before it is set again.
            edit.setText(pin); settle(1)
            edit.setText(pin); settle(1)
            return tabs to setup
        }

        /** The user leaves the main tabs and returns after the auto-lock time (1 s): the lock screen the app starts. */
        fun leaveAndReturn(tabs: ActivityController<MainTabsActivity>): Intent {
            // Pause then stop is the user leaving; restart and resume below are the return that
            // asks for the lock.
            tabs.pause().stop()
            // 30 looper passes of 50 ms each (1500 / 50), about 1.5 s of real time, which is past
            // the 1 s auto-lock.
            idle(1500)
            tabs.restart().resume()
            settle(1)
            return nextStarted()!!
        }

        /** Runs the main looper for [ms] (dialog fragments' timers). */
        fun idle(ms: Long) = repeat((ms / 50).toInt()) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
    }

    @Test
    fun createPinThenReturningAfterTheAutoLockTimeAsksForItAndOnlyTheRightOneOpens() = withServer {
        val (tabs, setup) = tabsWithPin("1234")
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
        assertTrue(YourIdApplication.component.getAppLockManager().lockScreenState.verifyPassword("1234"))
        val lockIntent = leaveAndReturn(tabs)
        assertEquals(PinLockActivity::class.java.name, lockIntent.component?.className)
        val pinLock = launch(lockIntent)
        val edit = pinLock.findViewById<EditText>(R.id.editPassword)
        // A wrong PIN keeps the lock open with its error shown; the right one below finishes it
        // with RESULT_OK.
        edit.setText("9999"); settle(1)
        assertFalse(pinLock.isFinishing)
        assertTrue(pinLock.findViewById<TextView>(R.id.textError).isShown)
        edit.setText("1234"); settle(1)
        assertTrue(pinLock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pinLock).resultCode)
    }

    @Test
    fun fingerprintTurnedOnAtSetupUnlocksAndAnUnknownFingerIsRefused() = withServer {
        // The fake sensor is installed before the setup screen is built, and it answers the
        // prompts through authenticationSucceeds and authenticationFails.
        val sensor = installFingerprintSensor()
        val (tabs, setup) = tabsWithPin("1234")
        setup.findViewById<View>(R.id.l_fingerprint).performClick()  // the switch row: the setup prompt
        // The pauses let the prompt's dialog come up before the sensor answers, then let the
        // answer reach the switch.
        idle(200)
        sensor.authenticationSucceeds()
        idle(300)
        assertTrue(setup.findViewById<android.widget.Switch>(R.id.switch_fingerprint).isChecked)
        setup.findViewById<View>(R.id.button_continue).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
        assertEquals(AppLockMethod.FINGERPRINT, YourIdApplication.component.getAppLockManager().currentMethod)

        val lockIntent = leaveAndReturn(tabs)
        // With fingerprint as the method, the return starts the fingerprint lock instead of the
        // PIN one.
        assertEquals(FingerprintLockActivity::class.java.name, lockIntent.component?.className)
        val lock = launch(lockIntent)
        idle(200)
        // A refused finger leaves the lock open and writes the not-recognized text into the latest
        // dialog's status.
        sensor.authenticationFails()
        idle(300)
        assertFalse(lock.isFinishing)
        val status = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textFingerprintStatus)
        assertEquals(lock.getString(R.string.fingerprint_not_recognized), status.text.toString())
        sensor.authenticationSucceeds()
        idle(300)
        assertTrue(lock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
    }
}
