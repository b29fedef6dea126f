/*
 * Front-side upload metadata serialized by Gson: type, country, rectifier data, corner location,
 * and a SURFACE or NFC origin.
 */
package com.calrilin.mirelia.api.request

import androidx.annotation.Keep
import com.calrilin.docentity.DocumentType
import com.google.gson.annotations.SerializedName

@Keep
data class DocumentUploadInfo(
    @SerializedName("type")
    val type: DocumentType,
    @SerializedName("country")
    val country: String,
    @SerializedName("rectifierData")
    val rectifierData: RectifierData,
    @SerializedName("documentLocation")
    val documentLocation: DocumentLocation,
    @SerializedName("origin")
    val origin: Origin
)
