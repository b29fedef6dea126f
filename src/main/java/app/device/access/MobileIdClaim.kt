package app.device.access

import ob.c_2

/**
 * Only cardNumber is readable from outside; the other fields are private.
 */
data class MobileIdClaim(
    @field:c_2("id")
    private val id: Long,

    @field:c_2("partNumber")
    private val partNumber: String,

    @field:c_2("partNumberFriendlyName")
    private val partNumberFriendlyName: String,

    @field:c_2("status")
    private val status: String,

    @field:c_2("credentialType")
    private val credentialType: String,

    @field:c_2("cardNumber")
    val cardNumber: Int,
)
