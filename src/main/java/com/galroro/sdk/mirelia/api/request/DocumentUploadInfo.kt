package com.galroro.sdk.mirelia.api.request

import androidx.annotation.Keep
import com.galroro.sdk.docentity.DocumentType
import ob.c_2

/**
 * Unlike DocumentUploadInfoBack, this carries the document type, country and origin alongside the
 * rectifier data and location.
 */
@Keep
data class DocumentUploadInfo(@field:c_2("type") val type: DocumentType,
                              @field:c_2("country") val country: String,
                              @field:c_2("rectifierData") val rectifierData: RectifierData,
                              @field:c_2("documentLocation") val documentLocation: DocumentLocation,
                              @field:c_2("origin") val origin: Origin)
