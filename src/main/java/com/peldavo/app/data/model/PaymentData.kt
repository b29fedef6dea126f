package com.peldavo.app.data.model

import com.galroro.sdk.renvenix.model.Claim
import json.JsonKey
import storage.DocumentFieldClaims

/**
 * Always typed PAYMENT, with exactly one field: the PAYMENT_ID claim.
 */
class PaymentData(paymentId: String) : SharingData {
    @JsonKey("type") private val type = InquiryRequirement.InquiryRequirementType.PAYMENT

    @JsonKey("fields") private val fields = arrayListOf(
        DocumentFieldClaims.instance.createField(Claim.PAYMENT_ID, paymentId)
    )
}
