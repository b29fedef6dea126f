package com.peldavo.app.data.model

import json.JsonKey

/**
 * All four fields are private and non-null, each under its JsonKey name.
 */
class DeviceRegistrationRequest(
    @field:JsonKey("name")
    private val name: String,
    @field:JsonKey("nativeId")
    private val nativeId: String,
    @field:JsonKey("notificationToken")
    private val notificationToken: String,
    @field:JsonKey("locale")
    private val locale: String,
)
