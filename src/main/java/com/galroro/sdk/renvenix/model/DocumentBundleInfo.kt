/*
 * Carries a bundle's descriptive data as Gson reads it. timestamp is filled from either the
 * timestamp or the takenAt JSON key.
 */
package com.galroro.sdk.renvenix.model

import androidx.annotation.Keep
import com.galroro.sdk.docentity.DocumentType
import java.util.Date
import com.google.gson.annotations.SerializedName

@Keep
data class DocumentBundleInfo(
    @SerializedName(value = "timestamp", alternate = ["takenAt"])
    val timestamp: Date?,
    val type: DocumentType,
    var country: String?,
    val region: String?,
    val expiration: Date?,
    val displayProperties: DisplayProperties?
)
