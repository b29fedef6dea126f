/*
 * Backup form of a stored address: the secondary constructor copies each AddressDbo field, and the
 * private setters leave that constructor or Gson parsing as the only ways to set the values.
 */
package com.peldavo.app.data.model

import com.peldavo.core.db.dbo.AddressDbo
import com.google.gson.annotations.SerializedName

class AddressBackupDto() {
    constructor(addressDbo: AddressDbo) : this() {
        country = addressDbo.country
        address = addressDbo.address
        // The dbo's apartment goes out under the key appartment.
        appartment = addressDbo.apartment
        city = addressDbo.city
        state = addressDbo.state
        postalCode = addressDbo.postalCode
    }

    @SerializedName("country")
    var country: String? = null
        private set

    @SerializedName("address")
    var address: String? = null
        private set

    @SerializedName("appartment")
    var appartment: String? = null
        private set

    @SerializedName("city")
    var city: String? = null
        private set

    @SerializedName("state")
    var state: String? = null
        private set

    @SerializedName("postalCode")
    var postalCode: String? = null
        private set

}
