package com.peldavo.app.data.model

import json.JsonKey

/**
 * The one property is private, yet equals, hashCode and toString still include it.
 */
data class DecryptedSequence(
    @field:JsonKey("seqDecrypted")
    private val seqDecrypted: String,
)
