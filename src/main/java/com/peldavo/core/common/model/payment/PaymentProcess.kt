/*
 * Models a payment process read by Gson: its id, the nested PaymentInfo under "payment", and a
 * PaymentProcessStatus. Outside code can only read them.
 */
package com.peldavo.core.common.model.payment

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class PaymentProcess : Serializable {
    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("payment")
    var payment: PaymentInfo? = null
        private set

    @SerializedName("status")
    var status: PaymentProcessStatus? = null
        private set
}
