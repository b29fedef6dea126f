package com.peldavo.app.data.model

import com.google.gson.Gson
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import json.JsonKey

/**
 * Field names differ from AddressItem: address maps to street, apartment to building, postalCode
 * to code.
 */
class AddressResponse(
    @JsonKey("country")
    private val country: String?,
    @JsonKey("street")
    private var street: String?,
    @JsonKey("building")
    private var building: String?,
    @JsonKey("city")
    private var city: String?,
    @JsonKey("state")
    private var state: String?,
    @JsonKey("code")
    private var code: String?
){
    constructor(addressItem: AddressItem) : this(
        addressItem.country?.d(), addressItem.address, addressItem.apartment,
        addressItem.city, addressItem.state, addressItem.postalCode
    )

    companion object {
        fun toJson(gson: Gson, addressItem: AddressItem): String{
            // Builds the request JSON straight from an AddressItem, with country passed through
            // d().
            return gson.toJson(AddressResponse(addressItem))
        }
    }
}
