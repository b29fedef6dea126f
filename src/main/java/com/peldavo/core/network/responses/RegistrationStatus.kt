package com.peldavo.core.network.responses

import com.galroro.sdk.facecapture.api.FaceStatus
import com.google.gson.annotations.SerializedName

/**
 * Reply of registration/status: how far the registration went, and the state of the face capture
 * it started with (null before a face was uploaded).
 */
class RegistrationStatus(
    @SerializedName("summary") val summary: Summary?,
    @SerializedName("faceStatus") val faceStatus: FaceStatus?
) {
    enum class Summary {
        @SerializedName("INITIATED") INITIATED,
        @SerializedName("COMPLETED") COMPLETED
    }
}
