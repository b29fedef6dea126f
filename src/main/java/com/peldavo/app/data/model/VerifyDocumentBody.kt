package com.peldavo.app.data.model

import com.peldavo.core.common.model.VerifyDocumentField
import json.JsonKey

class VerifyDocumentBody(
    @JsonKey("id") private val id: String?,
    @JsonKey("fields") private val claims: List<VerifyDocumentField>
) {
    /**
     * type is always DOCUMENT and is serialized beside id and fields.
     */
    @JsonKey("type")
    private val type = InquiryRequirement.InquiryRequirementType.DOCUMENT
}
