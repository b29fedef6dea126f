/*
 * Back-side upload metadata: rectifier data and detected corner location.
 */
package com.calrilin.mirelia.api.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DocumentUploadInfoBack(

    @SerializedName("rectifierData")
    val rectifierData: RectifierData,

    @SerializedName("documentLocation")
    val documentLocation: DocumentLocation,

) {

    /**
     * Only this class can set skip, and none of its code does, so constructed instances send
     * false.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @SerializedName("skip")
    var skip: Boolean = false
        private set

}
