/*
 * Document sharing payload: DocumentData carries the uid and claims, and this subclass adds a
 * serialized DOCUMENT type tag.
 */
package com.peldavo.app.data.model

import com.galroro.sdk.renvenix.model.DocumentData
import com.galroro.sdk.renvenix.model.DocumentField
import com.google.gson.annotations.SerializedName

internal class SharingDocumentData(
    documentUid: String?,
    claims: List<DocumentField>,
) : DocumentData(documentUid, claims), SharingData {

    @SerializedName("type")
    private val type = InquiryRequirement.InquiryRequirementType.DOCUMENT

    companion object
}
