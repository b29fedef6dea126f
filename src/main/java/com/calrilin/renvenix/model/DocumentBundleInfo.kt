/*
 * Gson-mapped document description inside a bundle; the timestamp is read from either the
 * "timestamp" key or the alternate "takenAt" key.
 */
package com.calrilin.renvenix.model

import androidx.annotation.Keep
import com.calrilin.docentity.DocumentType
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class DocumentBundleInfo(
    @SerializedName(value = "timestamp", alternate = ["takenAt"])
    val timestamp: Date?,
    val type: DocumentType,
    val country: String,
    val region: String?,
    val expiration: Date?,
    val displayProperties: DisplayProperties?
)
