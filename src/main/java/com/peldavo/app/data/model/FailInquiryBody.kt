/*
 * Flattens a requirement type and one InquiryCondition into a Gson-serializable SharingData body
 * under the type, field, condition and values keys.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

class FailInquiryBody(requirementType: InquiryRequirement.InquiryRequirementType, condition: InquiryCondition) : SharingData {
    @SerializedName("type")
    private val type: InquiryRequirement.InquiryRequirementType

    @SerializedName("field")
    private val fieldName: String

    @SerializedName("condition")
    private val condition: InquiryCondition.Condition

    @SerializedName("values")
    private val values: List<String>

    /**
     * Takes fieldName, condition and values from the passed condition instead of storing the
     * InquiryCondition object itself.
     */
    init {
        this.type = requirementType
        this.fieldName = condition.fieldName
        this.condition = condition.condition
        this.values = condition.values
    }
}
