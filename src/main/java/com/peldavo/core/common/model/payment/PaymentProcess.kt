package com.peldavo.core.common.model.payment

import java.io.Serializable
import json.JsonKey

/**
 * Holds the nested "payment" object. Each field stays null when its key is missing.
 */
class PaymentProcess : Serializable {
    @JsonKey("id")
    private var id: String? = null

    @JsonKey("payment")
    private var payment: PaymentInfo? = null

    @JsonKey("status")
    private var status: PaymentProcessStatus? = null

    fun getId(): String? {
        return id
    }

    fun getPayment(): PaymentInfo? {
        return payment
    }

    fun getStatus(): PaymentProcessStatus? {
        return status
    }
}
