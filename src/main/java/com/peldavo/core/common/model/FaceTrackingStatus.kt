/*
 * Gson model for face tracking: a FaceStatus summary plus an optional error and description, which
 * stay null when their keys are absent.
 */
package com.peldavo.core.common.model

import androidx.annotation.Keep
import com.galroro.sdk.facecapture.api.FaceStatus
import com.google.gson.annotations.SerializedName

@Keep
class FaceTrackingStatus(
    @field:SerializedName("status") val status: FaceStatus.Summary,
    @field:SerializedName("error") val error: String?,
    @field:SerializedName("description") val description: String?
)
