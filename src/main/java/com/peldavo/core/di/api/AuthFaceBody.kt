package com.peldavo.core.di.api

import androidx.annotation.Keep
import json.JsonKey

@Keep
internal class AuthFaceBody(
    @field:JsonKey("trackingId") val trackingId: String
)
