/*
 * Request body holding the trackingId, serialised by Gson under that key.
 */
package com.peldavo.core.common.model

import com.google.gson.annotations.SerializedName

data class MergeAccountRequest(
    @field:SerializedName("trackingId")
    var trackingId: String
)
