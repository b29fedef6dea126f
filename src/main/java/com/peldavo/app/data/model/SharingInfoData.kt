/*
 * Sharing payload that only serializes the INFO type and received set to true.
 */
package com.peldavo.app.data.model

import com.google.gson.annotations.SerializedName

internal class SharingInfoData : SharingData {
    @SerializedName("type")
    private val type = InquiryRequirement.InquiryRequirementType.INFO

    @SerializedName("received")
    private val received = true
}
