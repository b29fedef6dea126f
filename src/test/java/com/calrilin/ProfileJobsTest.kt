package com.calrilin

import android.content.Intent
import androidx.fragment.app.FragmentActivity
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
import com.peldavo.app.ui.main.email.AddEmailActivity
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

/** The profile jobs, each from the app's start: a registered user, the splash screen, the main tabs, the Profile tab. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /** A registered user starts the app and opens the Profile tab as a user does. */
    private fun openProfile(): MainTabsActivity {
        registerUser()
        launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        val tabs = launch(nextStarted()!!) as MainTabsActivity
        tabs.findViewById<TabLayout>(R.id.tl_main).getTabAt(MainTabsActivity.Tab.TAB_PROFILE.ordinal)!!.select()
        settle(3)
        return tabs
    }

    /** The profile's "Add contact information" menu, item [title] (a string id), as a user taps them. */
    private fun addContact(tabs: FragmentActivity, title: Int) {
        val profile = profileFragment(tabs).requireView()
        viewWithText(profile, tabs.getString(R.string.add_contact_information))!!.performClick()
        StartRun.clickPopupItem(tabs.getString(title))
    }

    private fun viewWithText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }

    private fun dialogTexts() = mutableListOf<String>().also { StartRun.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView, it) }

    private fun profileFragment(tabs: FragmentActivity) =
        tabs.supportFragmentManager.findFragmentByTag(MainTabsActivity.Tab.TAB_PROFILE.name) as ProfileFragment

    @Test
    fun profileTabShowsTheProfile() = withServer { server ->
        val tabs = openProfile()
        val fragment = profileFragment(tabs)
        assertNotNull(fragment.view)
        StartRun.record(tabs, java.io.File("target/screens").apply { mkdirs() }, 60)
    }

    @Test
    fun aboutScreenFromTheProfileMenu() = withServer {
        val tabs = openProfile()
        val toolbar = profileFragment(tabs).requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.folio_bui_toolbar)
        toolbar.menu.performIdentifierAction(R.id.action_about, 0)
        val about = launch(nextStarted()!!)
        assertEquals(com.peldavo.app.ui.main.about.AboutActivity::class.java, about.javaClass)
        assertTrue(about.findViewById<android.widget.TextView>(R.id.textAppVersion).isShown)
    }

    @Test
    fun addAndVerifyAnEmail() = withServer { server ->
        val tabs = openProfile()
        addContact(tabs, R.string.add_email)
        val add = launch(nextStarted()!!) as AddEmailActivity
        add.findViewById<EditText>(R.id.et_email).setText("ann@example.org")
        add.findViewById<View>(R.id.btn_verify_email).performClick()
        until { add.findViewById<EditText>(R.id.ed_activation_code) != null }
        val code = server.lastCode("ann@example.org")!!
        val codeField = add.findViewById<EditText>(R.id.ed_activation_code)
        codeField.setText(if (code == "000000") "111111" else "000000")
        add.findViewById<View>(R.id.btn_continue).performClick()
        until { ShadowDialog.getLatestDialog() !is android.app.ProgressDialog }
        assertTrue(dialogTexts().contains(add.getString(R.string.alert_message_invalid_code)))
        assertEquals(0, device(server)["emails"].asJsonArray.size())
        ShadowDialog.getLatestDialog().dismiss()
        codeField.setText(code)
        add.findViewById<View>(R.id.btn_continue).performClick()
        until { add.isFinishing }
        assertEquals("ann@example.org", device(server)["emails"].asJsonArray[0].asString)
    }

    @Test
    fun addAPhoneBySmsCode() = withServer { server ->
        val tabs = openProfile()
        addContact(tabs, R.string.add_mobile_phone)
        val change = launch(nextStarted()!!) as ChangePhoneNumberActivity
        change.findViewById<ZeplinField1View>(R.id.edit_phone_number).textView.setText("4155550123")
        change.findViewById<View>(R.id.btn_get_code).performClick()
        until { change.findViewById<EditText>(R.id.ed_activation_code) != null }
        change.findViewById<EditText>(R.id.ed_activation_code).setText(server.lastCode("+14155550123"))
        change.findViewById<View>(R.id.btn_continue).performClick()
        until { change.isFinishing }
        assertEquals("+14155550123", device(server)["phones"].asJsonArray[0].asString)
    }
}
