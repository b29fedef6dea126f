/*
 * Gson body for verifying a document. It holds an optional id, its claims serialized under
 * "fields", and a fixed DOCUMENT type.
 */
package com.peldavo.app.data.model

import com.peldavo.core.common.model.VerifyDocumentField
import com.google.gson.annotations.SerializedName

class VerifyDocumentBody(
    @SerializedName("id") private val id: String?,
    @SerializedName("fields") private val claims: List<VerifyDocumentField>
) {
    @SerializedName("type")
    private val type = InquiryRequirement.InquiryRequirementType.DOCUMENT
}
