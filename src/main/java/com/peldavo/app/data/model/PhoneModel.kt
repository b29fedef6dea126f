/*
 * Holds a phone number and an optional device id for Gson serialization.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

class PhoneModel(
    @SerializedName("phone") private val phone: String,
    @SerializedName("nativeDeviceId") private val nativeDeviceId: String? = null,
)
