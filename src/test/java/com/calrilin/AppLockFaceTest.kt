/*
 * Drives the PIN lock into its face-check recovery on a registered user's main tabs, with a server
 * from withServer. Three wrong PINs bring up a dialog, and accepting it starts FaceLockActivity.
 * The test hands a bundled selfie straight to that activity's presenter. Once
 * RestorePinWelcomeFragment appears, it sets a new PIN in the setup screen, passes that screen's
 * result back and checks that the lock manager accepts the new PIN.
 */
package com.calrilin

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import com.galroro.sdk.facecapture.detector.FaceParams
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.applock.FaceLockActivity
import com.peldavo.app.ui.applock.RestorePinWelcomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.calrilin.AppLockFlowTest.Companion.idle
import com.calrilin.AppLockFlowTest.Companion.leaveAndReturn
import com.calrilin.AppLockFlowTest.Companion.tabsWithPin
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer

/** Face unlock / restore the PIN after too many wrong PINs, from a registered user's start on the main tabs. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class AppLockFaceTest {
    /**
     * Installed before each test, ahead of the first use of the lazily loaded application.
     */
    @org.junit.Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /**
     * Native graphics mode lets BitmapFactory decode the real JPEG used below.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun threeWrongPinsOfferTheFaceCheckWhoseSecretLetsANewPinBeSet() = withServer { server ->
        val (tabs) = tabsWithPin("1234")
        val pinLock = launch(leaveAndReturn(tabs))
        val edit = pinLock.findViewById<EditText>(R.id.editPassword)
        // Each pass types a wrong four-digit PIN and lets the main looper settle, giving three
        // separate wrong entries.
        repeat(3) { edit.setText("9999"); settle(1) }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val texts = mutableListOf<String>().also { StartRun.visibleTexts(dialog.window!!.decorView, it) }
        assertTrue(texts.toString(), texts.contains(pinLock.getString(R.string.unlock_pin_invalidated_message)))
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle(2)
        val face = launch(nextStarted()!!) as FaceLockActivity
        assertNotNull(face.supportFragmentManager.findFragmentByTag("SelfieTourStep1Fragment"))  // before the capture
        // The capture hands its selfie to the face lock's presenter (the capture itself needs the rectifier's natives).
        val selfie = javaClass.getResourceAsStream("/face.jpg")!!.readBytes()
        face.presenter.onFaceImageReady(BitmapFactory.decodeByteArray(selfie, 0, selfie.size), FaceParams())
        // Polls up to 600 times, idling 50 ms while the fragment is still absent, so about 30
        // seconds at most.
        repeat(600) { if (face.supportFragmentManager.findFragmentByTag(RestorePinWelcomeFragment.tag) == null) idle(50) }
        val welcome = face.supportFragmentManager.findFragmentByTag(RestorePinWelcomeFragment.tag)!!
        welcome.requireView().findViewById<View>(R.id.button_set_pin).performClick()
        settle(1)
        val setupIntent = nextStarted()!!
        val setup = launch(setupIntent)
        val newPin = setup.findViewById<EditText>(R.id.editPassword)
        // The new PIN is typed twice, each time followed by a settle, before the result is read.
        newPin.setText("5678"); settle(1)
        newPin.setText("5678"); settle(1)
        // Robolectric does not pass the setup screen's result back on its own, so it is handed to
        // the face lock as the result for setupIntent; the face screen then ends with RESULT_OK.
        shadowOf(face).receiveResult(setupIntent, shadowOf(setup).resultCode, null)
        assertEquals(Activity.RESULT_OK, shadowOf(face).resultCode)
        assertTrue(YourIdApplication.component.getAppLockManager().lockScreenState.verifyPassword("5678"))
    }
}
