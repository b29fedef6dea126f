/*
 * Runs the shared choose-and-delete flow on phones, giving it the phone labels, the phones key of
 * the server's device state and a way to add a phone.
 */
package com.calrilin

import com.calrilin.ProfileEmailChooserTest.Companion.chooseAndDeleteFirst
import com.calrilin.ProfilePhoneTest.Companion.addPhone
import com.calrilin.StartRun.Companion.withServer
import com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivity
import devices.AndroidKeyStoreProvider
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

    /**
     * The lambda casts the generic add screen to the phone screen so addPhone can fill it; the
     * last three arguments are two numbers as typed and the second in its stored +1 form.
     */
    @Test
    fun chooseAndDeleteAPhone() = withServer { server ->
        chooseAndDeleteFirst(server, R.string.mobile_number, R.string.add_mobile_phone, R.string.phone_snack_number_deleted, "phones",
            { change, number -> addPhone(change as ChangePhoneNumberActivity, server, number) }, "4155550123", "4155550188", "+14155550188")
    }
}
