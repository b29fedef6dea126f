package com.galroro.sdk.mirelia.api.request

import androidx.annotation.Keep
import ob.c_2

@Keep
data class DocumentUploadInfoBack(
        @field:c_2("rectifierData") val rectifierData: RectifierData,
        @field:c_2("documentLocation") val documentLocation: DocumentLocation) {

    /**
     * This is declared in the body, so equals, hashCode and copy ignore skip.
     */
    @field:c_2("skip")
    var skip: Boolean = false
        private set
}
