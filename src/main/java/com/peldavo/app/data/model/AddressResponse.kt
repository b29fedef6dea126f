/*
 * JSON body for an address, built from an AddressItem by the secondary constructor and written out
 * by toJson with the given Gson.
 */
package com.peldavo.app.data.model

import com.google.gson.Gson
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import com.google.gson.annotations.SerializedName

class AddressResponse(
    @SerializedName("country")
    private val country: String?,
    @SerializedName("street")
    private var street: String?,
    @SerializedName("building")
    private var building: String?,
    @SerializedName("city")
    private var city: String?,
    @SerializedName("state")
    private var state: String?,
    @SerializedName("code")
    private var code: String?
){
    /**
     * Positional mapping: the country's code to country (null when there is no country), address
     * to street, apartment to building and postalCode to code.
     */
    constructor(addressItem: AddressItem) : this(
        addressItem.country?.code, addressItem.address, addressItem.apartment,
        addressItem.city, addressItem.state, addressItem.postalCode
    )

    companion object {
        fun toJson(gson: Gson, addressItem: AddressItem): String{
            // Builds the request JSON straight from an AddressItem, with the country as its code.
            return gson.toJson(AddressResponse(addressItem))
        }
    }
}
