/*
 * Sends SharingData items under the key data; with the constructor private, create is the public
 * way to build one.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

class AcceptInquiryBody private constructor(
    @SerializedName("data")
    private val data: List<SharingData>
) {
    companion object {
        fun create(data: List<SharingData>) = AcceptInquiryBody(data)
    }
}
