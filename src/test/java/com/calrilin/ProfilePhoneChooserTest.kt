package com.calrilin

import com.calrilin.ProfileEmailChooserTest.Companion.deleteFirst
import com.calrilin.ProfileEmailChooserTest.Companion.item
import com.calrilin.ProfileEmailChooserTest.Companion.list
import com.calrilin.ProfileEmailChooserTest.Companion.openChooser
import com.calrilin.ProfileJobsTest.Companion.addContact
import com.calrilin.ProfileJobsTest.Companion.clickText
import com.calrilin.ProfileJobsTest.Companion.profileFragment
import com.calrilin.ProfileJobsTest.Companion.openProfile
import com.calrilin.ProfileJobsTest.Companion.viewWithText
import com.calrilin.ProfilePhoneTest.Companion.addPhone
import com.calrilin.PushJobsTest.Companion.device
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.launch
import com.calrilin.StartRun.Companion.nextStarted
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.ui.main.profile.chooser.phone.PhoneChooserActivity
import com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivity
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Choosing and deleting a phone in the chooser the profile's phone row opens (one app run per JVM). */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class ProfilePhoneChooserTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun chooseAndDeleteAPhone() = withServer { server ->
        val tabs = openProfile()
        addContact(tabs, R.string.add_mobile_phone)
        addPhone(launch(nextStarted()!!) as ChangePhoneNumberActivity, server, "4155550123")
        val chooser = openChooser(tabs, tabs.getString(R.string.mobile_number)) as PhoneChooserActivity
        clickText(list(chooser), chooser.getString(R.string.add_mobile_phone))
        addPhone(launch(nextStarted()!!) as ChangePhoneNumberActivity, server, "4155550188")
        item(chooser, 1).performClick()
        until { chooser.isFinishing && viewWithText(profileFragment(tabs).requireView(), "+14155550188") != null }

        deleteFirst(openChooser(tabs, tabs.getString(R.string.mobile_number)))
        until { device(server)["phones"].asJsonArray.size() == 1 }
        assertEquals("+14155550188", device(server)["phones"].asJsonArray[0].asString)
    }
}
