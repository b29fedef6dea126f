/*
 * Request body whose only field Gson serializes as "trackingId".
 */
package com.galroro.sdk.http.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AddCaptureBody(
        @field:SerializedName("trackingId") private val trackingId: String
)
