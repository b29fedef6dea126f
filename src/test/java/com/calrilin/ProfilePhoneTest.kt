/*
 * Drives the profile tab's add-phone flow against the server that withServer provides: each test
 * opens the profile, picks the add-mobile-phone entry and launches the phone screen from the
 * intent that started. The companion's addPhone enters a number, requests a code, reads that code
 * back from the server and waits for the screen to finish; the phone chooser test reuses it.
 */
package com.calrilin

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.calrilin.ProfileJobsTest.Companion.addContact
import com.calrilin.ProfileJobsTest.Companion.dialogTexts
import com.calrilin.ProfileJobsTest.Companion.openProfile
import com.calrilin.ProfileJobsTest.Companion.viewWithText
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

/** Adding a phone by SMS code from the profile tab, and the country picked for it. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfilePhoneTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun addAPhoneBySmsCode() = withServer { server ->
        val tabs = openProfile()
        addContact(tabs, R.string.add_mobile_phone)
        // nextStarted is the intent the add entry started; launching it gives the phone screen,
        // and the cast fails the test if any other screen came up.
        addPhone(launch(nextStarted()!!) as ChangePhoneNumberActivity, server, "4155550123")
        // The server keeps the number with +1 in front, so 4155550123 as typed becomes
        // +14155550123, the first entry of the device's phones.
        assertEquals("+14155550123", device(server)["phones"].asJsonArray[0].asString)
    }

    /** The country picked in the picker shows by its dial code and its name. */
    @Test
    fun thePickedCountryShowsByName() = withServer {
        val tabs = openProfile()
        addContact(tabs, R.string.add_mobile_phone)
        val change = launch(nextStarted()!!) as ChangePhoneNumberActivity
        change.findViewById<ZeplinField1View>(R.id.text_country).textView.performClick()
        settle(1)
        change.findViewById<EditText>(R.id.textSearch).setText("Germany")
        // The list is measured and laid out by hand at 480 by 2000 so it creates child views; with
        // no layout, childCount stays 0 and first throws.
        val list = change.findViewById<RecyclerView>(R.id.countryList).apply { measure(0, 0); layout(0, 0, 480, 2000) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { viewWithText(it, "Germany") != null && it !is TextView }.performClick()
        settle(1)
        // Comparing both field texts as one pair puts both values in a single failure message.
        assertEquals("+49" to "Germany", change.findViewById<ZeplinField1View>(R.id.edit_phone_code).text to change.findViewById<ZeplinField1View>(R.id.text_country).text)
    }

    /** The code screen's resend countdown shows the time left in a zone half an hour off the hour too (it once read 31:59 there). */
    @Test
    fun resendCountdownShowsTheTimeLeftInAHalfHourZone() = withServer {
        val zone = java.util.TimeZone.getDefault()
        // The JVM-wide default zone is switched to one at UTC+5:30 and restored in finally, so
        // later tests in the same JVM keep the old zone even when this one fails.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            val tabs = openProfile()
            addContact(tabs, R.string.add_mobile_phone)
            val change = launch(nextStarted()!!) as ChangePhoneNumberActivity
            change.findViewById<ZeplinField1View>(R.id.edit_phone_number).textView.setText("4155550123")
            change.findViewById<View>(R.id.btn_get_code).performClick()
            // The safe calls cover the time before the countdown view exists; the wait ends at its
            // first non-empty text.
            until { change.findViewById<TextView>(R.id.tv_count_down)?.text?.isNotEmpty() == true }
            val shown = change.findViewById<TextView>(R.id.tv_count_down).text.toString()
            // Only the text after the last space is checked, and it must read 00:00 to 02:59, so a
            // value such as 31:59 fails with the whole shown text as message.
            assertTrue(shown, Regex("0[0-2]:[0-5]\\d").matches(shown.substringAfterLast(' ')))
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    companion object {
        /** Enters [number] on the phone screen, confirms it with the SMS code the server made and waits until it closes. */
        fun addPhone(change: ChangePhoneNumberActivity, server: server.ReplacementServer, number: String) {
            change.findViewById<ZeplinField1View>(R.id.edit_phone_number).textView.setText(number)
            change.findViewById<View>(R.id.btn_get_code).performClick()
            // Polling for the code field gives the get-code request time to finish before a code
            // is typed.
            until { change.findViewById<EditText>(R.id.ed_activation_code) != null }
            // The code is looked up by the number with +1 in front, so addPhone fits only numbers
            // entered under that dial code.
            change.findViewById<EditText>(R.id.ed_activation_code).setText(server.lastCode("+1$number"))
            change.findViewById<View>(R.id.btn_continue).performClick()
            // Waiting for isFinishing lets the caller's later checks see the saved phone.
            until { change.isFinishing }
        }
    }
}
