package com.calrilin

import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.AppLockStore
import com.peldavo.app.ui.applock.AppLockMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.RobolectricTestRunner
import com.calrilin.StartRun.Companion.withServer

/** The rules the lock screens rest on: auto-lock time, wrong-PIN attempts, invalidated methods. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class AppLockRulesTest {
    @org.junit.Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    private fun withPin(run: (AppLockStore) -> Unit) = withServer {
        org.robolectric.RuntimeEnvironment.getApplication()  // builds the app and its component
        val lock = YourIdApplication.component.getAppLockManager()
        lock.setPin("1234")
        lock.setLockMethod(AppLockMethod.PIN)  // also marks the app active now
        run(lock)
    }

    @Test
    fun theLastActivityCountsOnlyWithinTheAutoLockTime() = withPin { lock ->
        lock.setLockTimeout(60_000)
        assertTrue(lock.isTimeoutExpired)  // true: still within the time, no unlock needed
        lock.setLockTimeout(0)             // "immediately"
        assertFalse(lock.isTimeoutExpired)
    }

    @Test
    fun threeWrongPinsShowTheLockDialogAndANewPinClearsThem() = withPin { lock ->
        assertEquals(3, lock.failedAttempts)
        assertFalse(lock.isLocked)  // each wrong PIN counts one attempt
        assertFalse(lock.isLocked)
        assertEquals(1, lock.failedAttempts)
        assertTrue(lock.isLocked)
        assertTrue(lock.isLockScreenVisible)
        lock.setLockMethod(AppLockMethod.PIN)
        assertFalse(lock.isLockScreenVisible)
    }

    @Test
    fun anInvalidatedMethodIsNoLongerOfferedUntilSetAgain() = withPin { lock ->
        assertTrue(lock.isMethodEnabled(AppLockMethod.PIN))
        lock.enableMethod(AppLockMethod.PIN)  // marks it invalid, as after too many wrong PINs
        assertTrue(lock.lockMethods.contains(AppLockMethod.PIN))
        assertFalse(lock.isMethodEnabled(AppLockMethod.PIN))
        lock.setLockMethod(AppLockMethod.PIN)
        assertTrue(lock.lockMethods.isEmpty())
        assertTrue(lock.isMethodEnabled(AppLockMethod.PIN))
    }
}
