package com.peldavo.core.common.model.payment

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Holds the nested "payment" object. Each field stays null when its key is missing.
 */
class PaymentProcess : Serializable {
    @SerializedName("id")
    private var id: String? = null

    @SerializedName("payment")
    private var payment: PaymentInfo? = null

    @SerializedName("status")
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
