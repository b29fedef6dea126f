/*
 * Builds the profile data to share for an inquiry requirement. Each required or optional field
 * name that maps to a Claim and has a value becomes a document field. The result also serializes a
 * fixed PROFILE type.
 */
package com.peldavo.app.data.model

import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentData
import com.galroro.sdk.renvenix.model.DocumentField
import com.google.gson.annotations.SerializedName
import storage.DocumentFieldClaims

class SharingProfileData private constructor(fields: List<DocumentField>) : DocumentData(null, fields), SharingData {
    /**
     * Serialized as "type" with a constant value, so every instance reports PROFILE.
     */
    @SerializedName("type")
    private val type = InquiryRequirement.InquiryRequirementType.PROFILE

    companion object {
        fun createFromRequirement(requirement: InquiryRequirement, phone: String?, email: String?, homeAddress: String?): SharingProfileData {
            val documentFields = mutableListOf<DocumentField>()

            // Required fields come first, and a name listed in both lists is visited twice and
            // yields two fields.
            val allFields = requirement.requiredFields.plus(requirement.optionalFields)

            for (field in allFields) {
                // Names that Claim.valueOfOrNull maps to null are skipped.
                val fieldEnum = Claim.valueOfOrNull(field) ?: continue

                // SELFIE and LIVENESS get the value "true" with no input needed. Claims not listed
                // here get null and are dropped below.
                val fieldValue = when (fieldEnum) {
                    Claim.EMAIL -> email
                    Claim.PHONE -> phone
                    Claim.HOME_ADDRESS -> homeAddress
                    Claim.SELFIE -> "true"
                    Claim.LIVENESS -> "true"
                    else -> null
                }

                // Claims without a value are not shared
                val validFieldValue = fieldValue ?: continue

                val createdField = DocumentFieldClaims.createField(claim = fieldEnum, value = validFieldValue)

                documentFields.add(createdField)
            }
            return SharingProfileData(documentFields)
        }
    }

}
