/*
 * Builds a sharing payload typed PAYMENT, with one field holding the payment id as a PAYMENT_ID
 * claim for Gson to serialize.
 */
package com.peldavo.app.data.model

import com.galroro.sdk.renvenix.model.Claim
import com.google.gson.annotations.SerializedName
import storage.DocumentFieldClaims

class PaymentData(paymentId: String) : SharingData {
    @SerializedName("type") private val type = InquiryRequirement.InquiryRequirementType.PAYMENT

    @SerializedName("fields") private val fields = arrayListOf(
        DocumentFieldClaims.createField(Claim.PAYMENT_ID, paymentId)
    )
}
