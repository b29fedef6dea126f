/*
 * Maps each AddressPurpose to the preference key that stores its chosen address id and to its
 * title string resource; each when covers HOME and BILLING.
 */
package address

import com.calrilin.R
import com.peldavo.app.ui.main.address.AddressPurpose

fun AddressPurpose.getPurposeIdKey(): String {
    return when (this) {
        AddressPurpose.HOME -> "default.profile.home_address.id"
        AddressPurpose.BILLING -> "default.profile.billing_address.id"
    }
}

fun AddressPurpose.getTitleId(): Int {
    return when (this) {
        AddressPurpose.HOME -> R.string.home_address
        AddressPurpose.BILLING -> R.string.billing_address_title
    }
}
