package com.peldavo.app.data.model

import json.JsonKey

/**
 * Only phone is required. nativeDeviceId defaults to null.
 */
class PhoneModel(
    @JsonKey("phone") private val phone: String,
    @JsonKey("nativeDeviceId") private val nativeDeviceId: String? = null,
)
