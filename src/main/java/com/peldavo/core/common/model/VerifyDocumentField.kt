package com.peldavo.core.common.model

import androidx.annotation.Keep
import json.JsonKey

/**
 * signature defaults to null, and all three fields are mutable.
 */
@Keep
class VerifyDocumentField(
    @field:JsonKey("name") var name: String,
    @field:JsonKey("value") var value: String,
    @field:JsonKey("signature") var signature: String? = null
)
