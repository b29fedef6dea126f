/*
 * Gson-mapped mobile ID claim whose JSON keys are fixed by SerializedName on the backing fields.
 * Only cardNumber is publicly readable. The private properties still take part in equals, hashCode
 * and toString.
 */
package app.device.access

import com.google.gson.annotations.SerializedName

data class MobileIdClaim(
    @field:SerializedName("id")
    private val id: Long,

    @field:SerializedName("partNumber")
    private val partNumber: String,

    @field:SerializedName("partNumberFriendlyName")
    private val partNumberFriendlyName: String,

    @field:SerializedName("status")
    private val status: String,

    @field:SerializedName("credentialType")
    private val credentialType: String,

    @field:SerializedName("cardNumber")
    val cardNumber: Int,
)
