/*
 * Payment reservation request written out by Gson. entityId is required, while every other field
 * may be null, and Gson omits null fields unless configured to serialize them. All fields are
 * private, so instances are only serialized, never read.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName
import com.peldavo.core.common.model.payment.PaymentMethod

class ReservePaymentRequestBody constructor(
    @SerializedName("entityId") private val entityId: String,
    @SerializedName("purchaseId") private val purchaseId: String?,
    @SerializedName("type") private val type: PaymentMethod?,
    @SerializedName("number") private val number: String?,
    @SerializedName("username") private val username: String?,
    @SerializedName("secret") private val secret: String?,
    @SerializedName("expiry") private val expiry: String?,
    @SerializedName("address") private val address: String?,
)
