package com.peldavo.core.common.model.payment

import java.io.Serializable
import json.JsonKey

/**
 * Filled from JSON by key, and every field stays null when its key is absent. The "type" key fills
 * method.
 */
class PaymentInfo : Serializable {
    @JsonKey("id")
    private var id: String? = null

    @JsonKey("type")
    private var method: PaymentMethod? = null

    @JsonKey("status")
    private var status: PaymentStatus? = null

    @JsonKey("amount")
    private var amount: String? = null

    @JsonKey("currency")
    private var currency: String? = null

    @JsonKey("clientSecret")
    private var clientSecret: String? = null

    @JsonKey("purchaseId")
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
