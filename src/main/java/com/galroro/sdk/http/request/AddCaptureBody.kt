package com.galroro.sdk.http.request

import androidx.annotation.Keep
import ob.c_2

@Keep
data class AddCaptureBody(
        @field:c_2("trackingId") private val trackingId: String
)
