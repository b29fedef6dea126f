/*
 * Holds a payment as Gson reads it from JSON. The @SerializedName keys fix the wire names, and the
 * private setters leave outside code with read-only access.
 */
package com.peldavo.core.common.model.payment

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class PaymentInfo : Serializable {
    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("type")
    private var method: PaymentMethod? = null

    @SerializedName("status")
    var status: PaymentStatus? = null
        private set

    @SerializedName("amount")
    var amount: String? = null
        private set

    @SerializedName("currency")
    var currency: String? = null
        private set

    @SerializedName("clientSecret")
    var clientSecret: String? = null
        private set

    @SerializedName("purchaseId")
    private var purchaseId: String? = null
}
