/*
 * Request body for the back side, carrying rectifier data and a corner location plus a skip flag.
 */
package com.galroro.sdk.mirelia.api.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DocumentUploadInfoBack(
        @field:SerializedName("rectifierData") val rectifierData: RectifierData,
        @field:SerializedName("documentLocation") val documentLocation: DocumentLocation) {

    /**
     * No shown code sets skip, so a constructed instance serializes it as false.
     */
    @field:SerializedName("skip")
    var skip: Boolean = false
        private set
}
