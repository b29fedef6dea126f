/*
 * Gson model of one country entry. The JSON "id" maps to code and the JSON "code" maps to
 * dialCode, next to the document capture metadata.
 */
package com.calrilin.mirelia.api.response

import androidx.annotation.Keep
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.google.gson.annotations.SerializedName

@Keep
data class CountryResponse(
    @SerializedName("id")
    var code: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("code")
    var dialCode: String? = null,
    @SerializedName("documents")
    var documentsMetadata: List<DocumentCaptureMetadata>? = null
)
