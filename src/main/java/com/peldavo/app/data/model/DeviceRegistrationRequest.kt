package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * All four fields are private and non-null, each under its SerializedName name.
 */
class DeviceRegistrationRequest(
    @field:SerializedName("name")
    private val name: String,
    @field:SerializedName("nativeId")
    private val nativeId: String,
    @field:SerializedName("notificationToken")
    private val notificationToken: String,
    @field:SerializedName("locale")
    private val locale: String,
)
