/*
 * Sharing payload with no content beyond the EMPTY type and confirm set to true.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

internal class SharingEmptyData : SharingData {
    @SerializedName("type")
    private val type = InquiryRequirement.InquiryRequirementType.EMPTY

    @SerializedName("confirm")
    private val confirm = true
}
