package com.peldavo.app.data.model

import json.JsonKey

class FailInquiryBody(requirementType: InquiryRequirement.InquiryRequirementType, condition: InquiryCondition) : SharingData {
    @JsonKey("type")
    private val type: InquiryRequirement.InquiryRequirementType

    @JsonKey("field")
    private val fieldName: String

    @JsonKey("condition")
    private val condition: InquiryCondition.Condition

    @JsonKey("values")
    private val values: List<String>

    /**
     * Copies field name, condition and values out of the InquiryCondition, so the body carries
     * them under its own keys.
     */
    init {
        this.type = requirementType
        this.fieldName = condition.fieldName
        this.condition = condition.condition
        this.values = condition.values
    }
}
