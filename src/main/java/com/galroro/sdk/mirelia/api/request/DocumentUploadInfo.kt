/*
 * Request body for uploading a document's front side, combining type, country, rectifier data,
 * corner location and origin.
 */
package com.galroro.sdk.mirelia.api.request

import androidx.annotation.Keep
import com.galroro.sdk.docentity.DocumentType
import com.google.gson.annotations.SerializedName

/**
 * Gson writes the nested rectifierData, documentLocation and origin values as nested JSON objects
 * under these keys.
 */
@Keep
data class DocumentUploadInfo(@field:SerializedName("type") val type: DocumentType,
                              @field:SerializedName("country") val country: String,
                              @field:SerializedName("rectifierData") val rectifierData: RectifierData,
                              @field:SerializedName("documentLocation") val documentLocation: DocumentLocation,
                              @field:SerializedName("origin") val origin: Origin)
