/*
 * Biometrics sharing payload that serializes the type BIOMETRICS and a fields list. The list is
 * built once in init from whichever of the selfie, liveness and verification video strings are
 * present.
 */
package com.peldavo.app.data.model

import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.google.gson.annotations.SerializedName
import storage.DocumentFieldClaims

internal class SharingBiometricsData(
    selfie: String?,
    liveness: String?,
    verificationVideo: String?,
) : SharingData {

    @SerializedName("type")
    private val type = InquiryRequirement.InquiryRequirementType.BIOMETRICS

    @SerializedName("fields")
    private val fields = ArrayList<DocumentField>()

    /**
     * Null inputs are skipped, so fields holds zero to three entries in the fixed order selfie,
     * liveness, video; all null gives an empty list.
     */
    init {
        if (selfie != null) {
            fields.add(DocumentFieldClaims.createField(Claim.SELFIE, selfie))
        }
        if (liveness != null) {
            fields.add(DocumentFieldClaims.createField(Claim.LIVENESS, liveness))
        }
        if (verificationVideo != null) {
            fields.add(DocumentFieldClaims.createField(Claim.VERIFICATION_VIDEO, verificationVideo))
        }
    }
}
