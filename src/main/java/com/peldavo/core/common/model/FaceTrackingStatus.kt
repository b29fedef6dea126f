package com.peldavo.core.common.model

import androidx.annotation.Keep
import com.galroro.sdk.facecapture.api.FaceStatus
import json.JsonKey

/**
 * status is always present; error and description may be null.
 */
@Keep
class FaceTrackingStatus(
    @field:JsonKey("status") val status: FaceStatus.Summary,
    @field:JsonKey("error") val error: String?,
    @field:JsonKey("description") val description: String?
)
