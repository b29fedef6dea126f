package com.peldavo.core.common.model

import json.JsonKey

/**
 * trackingId is mutable and non-null, and its JSON key matches the property name.
 */
data class MergeAccountRequest(
    @field:JsonKey("trackingId")
    var trackingId: String
)
