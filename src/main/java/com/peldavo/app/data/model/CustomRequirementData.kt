package com.peldavo.app.data.model

import json.JsonKey

/**
 * As a SharingData it can go into AcceptInquiryBody. type has no JsonKey and is always CUSTOM.
 */
class CustomRequirementData(
    @JsonKey("fields")
    private val fields: List<CustomRequirementFieldData>
) : SharingData {
    private val type = InquiryRequirement.InquiryRequirementType.CUSTOM
}
