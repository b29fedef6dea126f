package com.peldavo.core.common.model.payment

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Filled from JSON by key, and every field stays null when its key is absent. The "type" key fills
 * method.
 */
class PaymentInfo : Serializable {
    @SerializedName("id")
    private var id: String? = null

    @SerializedName("type")
    private var method: PaymentMethod? = null

    @SerializedName("status")
    private var status: PaymentStatus? = null

    @SerializedName("amount")
    private var amount: String? = null

    @SerializedName("currency")
    private var currency: String? = null

    @SerializedName("clientSecret")
    private var clientSecret: String? = null

    @SerializedName("purchaseId")
    private var purchaseId: String? = null

    fun getId(): String? {
        return id
    }

    fun getStatus(): PaymentStatus? {
        return status
    }

    fun getAmount(): String? {
        return amount
    }

    fun getCurrency(): String? {
        return currency
    }

    fun getClientSecret(): String? {
        return clientSecret
    }
}
