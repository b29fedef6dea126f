/*
 * JSON body that Gson sends with one field, trackingId.
 */
package com.peldavo.core.di.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal class AuthFaceBody(
    @field:SerializedName("trackingId") val trackingId: String
)
