/*
 * Converts between address rows and the AddressItem used by the profile screen. Each field is
 * copied one to one except the country, which is stored as its code and resolved back through the
 * CountryRepository on read.
 */
package com.peldavo.core.db.dbo.converter

import com.galroro.sdk.mirelia.model.Country
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import com.peldavo.core.db.dbo.AddressDbo
import app.data.mapper.AbstractDboConverter
import app.country.CountryRepository

class AddressDboConverter(
    private val countryManager: CountryRepository
) : AbstractDboConverter<AddressItem, AddressDbo>() {

    override fun convertFromDbo(databaseObject: AddressDbo): AddressItem = AddressItem(
            id = databaseObject.id,
            country =  databaseObject.country?.let { countryManager.findCountryByCode(it) },
            address = databaseObject.address,
            apartment = databaseObject.apartment,
            city = databaseObject.city,
            state = databaseObject.state,
            postalCode = databaseObject.postalCode
    )

    override fun convertToDbo(valueObject: AddressItem): AddressDbo = AddressDbo().apply {
        id = valueObject.id
        // Only the code is kept; a null country stores null.
        country = valueObject.country?.code
        address = valueObject.address
        apartment = valueObject.apartment
        city = valueObject.city
        state = valueObject.state
        postalCode = valueObject.postalCode
    }

}
