/*
 * Drives the profile's add-e-mail screen through a test server: the test enters an address, asks
 * for a code, sends a wrong code and then the server's code. It checks the server's device record
 * after each attempt. The companion's addEmail repeats the successful path for other tests, such
 * as the e-mail chooser tests, which pass it as their add step.
 */
package com.calrilin

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.calrilin.ProfileJobsTest.Companion.addContact
import com.calrilin.ProfileJobsTest.Companion.dialogTexts
import com.calrilin.ProfileJobsTest.Companion.openProfile
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.google.android.material.tabs.TabLayout
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.profile.ProfileFragment
import com.peldavo.app.ui.start.SplashScreenActivity
import devices.AndroidKeyStoreProvider
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldavo.app.ui.main.address.AddressChooserActivity
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.email.AddEmailActivity
import org.robolectric.Shadows.shadowOf
import com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivity
import com.peldavo.app.ui.views.zeplin.ZeplinField1View
import org.robolectric.shadows.ShadowDialog
import com.calrilin.PushJobsTest.Companion.device
import com.calrilin.PushJobsTest.Companion.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Adding and verifying an e-mail from the profile tab (one app run per JVM: a second one hangs on the capture database). */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfileEmailTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun addAndVerifyAnEmail() = withServer { server ->
        val tabs = openProfile()
        addContact(tabs, R.string.add_email)
        val add = launch(nextStarted()!!) as AddEmailActivity
        add.findViewById<EditText>(R.id.et_email).setText("ann@example.org")
        add.findViewById<View>(R.id.btn_verify_email).performClick()
        // The code field exists only once the screen has moved to its code step after the verify
        // tap, so the test polls for it.
        until { add.findViewById<EditText>(R.id.ed_activation_code) != null }
        // The code the server issued for this address; the !! fails the test if none was issued.
        val code = server.lastCode("ann@example.org")!!
        val codeField = add.findViewById<EditText>(R.id.ed_activation_code)
        // Chooses a code that always differs from the real one: a real "000000" gets "111111", any
        // other gets "000000".
        codeField.setText(if (code == "000000") "111111" else "000000")
        add.findViewById<View>(R.id.btn_continue).performClick()
        // The progress dialog is replaced once the server has answered, so the latest dialog is
        // then the error alert.
        until { ShadowDialog.getLatestDialog() !is android.app.ProgressDialog }
        assertTrue(dialogTexts().contains(add.getString(R.string.alert_message_invalid_code)))
        // A refused code must store nothing: the device record still lists no e-mails.
        assertEquals(0, device(server)["emails"].asJsonArray.size())
        // Dismissed so that the later wait and dialog checks do not see this alert again.
        ShadowDialog.getLatestDialog().dismiss()
        // The screen stays on its code step after a refusal, so the same field is reused.
        codeField.setText(code)
        add.findViewById<View>(R.id.btn_continue).performClick()
        // The screen closing is the only success signal waited on; the stored address is checked
        // only after it.
        until { add.isFinishing }
        assertEquals("ann@example.org", device(server)["emails"].asJsonArray[0].asString)
    }

    companion object {
        /** Enters [email] on the add screen, verifies it with the server's code and waits until the screen closes. */
        fun addEmail(add: AddEmailActivity, server: server.ReplacementServer, email: String) {
            add.findViewById<EditText>(R.id.et_email).setText(email)
            add.findViewById<View>(R.id.btn_verify_email).performClick()
            until { add.findViewById<EditText>(R.id.ed_activation_code) != null }
            add.findViewById<EditText>(R.id.ed_activation_code).setText(server.lastCode(email))
            add.findViewById<View>(R.id.btn_continue).performClick()
            // Callers continue only after this returns, since the next screen is started from the
            // profile or chooser.
            until { add.isFinishing }
        }
    }
}
