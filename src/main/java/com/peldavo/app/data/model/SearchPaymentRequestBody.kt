/*
 * Gson request body whose requestId property is written under the "entityId" key, alongside
 * purchaseId.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

internal class SearchPaymentRequestBody {
    @SerializedName("entityId")
    private var requestId: String? = null

    @SerializedName("purchaseId")
    private var purchaseId: String? = null
}
