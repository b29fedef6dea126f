package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * As a SharingData it can go into AcceptInquiryBody. type has no SerializedName and is always CUSTOM.
 */
class CustomRequirementData(
    @SerializedName("fields")
    private val fields: List<CustomRequirementFieldData>
) : SharingData {
    private val type = InquiryRequirement.InquiryRequirementType.CUSTOM
}
