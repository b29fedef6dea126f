package com.calrilin

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.calrilin.ProfileJobsTest.Companion.addContact
import com.calrilin.ProfileJobsTest.Companion.clickText
import com.calrilin.ProfileJobsTest.Companion.openProfile
import com.calrilin.ProfileJobsTest.Companion.profileFragment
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

/** Addresses from the profile tab. A class of its own: the country picker lists the countries of the capture SDK's static component, which a second app run in one JVM leaves empty. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfileAddressTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    /** Fills the address editor as a user does, the country from the country picker. */
    private fun fillAddress(editor: android.app.Activity, street: String, country: String) {
        editor.findViewById<EditText>(R.id.streetInput).setText(street)
        editor.findViewById<EditText>(R.id.cityInput).setText("Berlin")
        editor.findViewById<EditText>(R.id.postalCodeInput).setText("10115")
        editor.findViewById<View>(R.id.countryView).performClick()
        settle(1)
        editor.findViewById<EditText>(R.id.textSearch).setText(country)
        val list = editor.findViewById<RecyclerView>(R.id.countryList).apply { measure(0, 0); layout(0, 0, 480, 2000) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { viewWithText(it, country) != null && it !is TextView }.performClick()
        settle(1)
        editor.findViewById<View>(R.id.doneButton).performClick()
        settle(1)
    }

    /** Leaves the editor by back, then adds a home address from the add-contact menu, a second one from the chooser, edits it and picks it as home; the home row's chooser then opens on it. */
    @Test
    fun addEditAndPickAddresses() = withServer {
        val tabs = openProfile()
        // Back in the editor reports the cancel to the profile, which waits on it, and closes the editor.
        var cancelled = false
        profileFragment(tabs).presenter.addressEditorManager.subscribe(object : app.di.providers.ElapsedListener {
            override fun onElapsed(elapsed: Long) = Unit
            override fun onCancelled() { cancelled = true } })
        addContact(tabs, R.string.home_address)
        val cancelledEditor = launch(nextStarted()!!).apply { onBackPressed() }
        assertEquals(true to true, cancelled to cancelledEditor.isFinishing)
        addContact(tabs, R.string.home_address)
        fillAddress(launch(nextStarted()!!), "Unter den Linden 1", "Germany")
        until { viewWithText(profileFragment(tabs).requireView(), tabs.getString(R.string.home_address)) != null }
        clickText(profileFragment(tabs).requireView(), tabs.getString(R.string.home_address))
        val chooser = launch(nextStarted()!!) as AddressChooserActivity
        shadowOf(chooser).clickMenuItem(R.id.action_add)
        fillAddress(launch(nextStarted()!!), "Karl-Marx-Allee 2", "Germany")
        val list = chooser.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 480, 2000) }
        list.getChildAt(1).findViewById<View>(R.id.address_edit).performClick()
        val editor = launch(nextStarted()!!)
        editor.findViewById<EditText>(R.id.streetInput).setText("Karl-Marx-Allee 3")
        editor.findViewById<View>(R.id.doneButton).performClick()
        list.apply { measure(0, 0); layout(0, 0, 480, 2000) }.getChildAt(1).findViewById<View>(R.id.address_choose).performClick()
        chooser.onBackPressed()
        val presenter = profileFragment(tabs).presenter
        val addresses = presenter.addressService.getAddresses()
        assertEquals(listOf("Unter den Linden 1", "Karl-Marx-Allee 3"), addresses.map { it.address })
        until { presenter.defaultAddressInteractor.getDefaultAddressId(AddressPurpose.HOME).blockingGet() == addresses[1].id }
        // The home row's chooser opens on the home address, which it reports when left without a tap.
        clickText(profileFragment(tabs).requireView(), tabs.getString(R.string.home_address))
        assertEquals(addresses[1].id, (launch(nextStarted()!!) as AddressChooserActivity).addressChooserActivityPresenter.chosenId)
    }
}
