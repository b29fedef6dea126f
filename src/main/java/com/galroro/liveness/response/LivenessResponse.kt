/*
 * Liveness result parsed by Gson: a tracking id, an optional external token, error and
 * description, plus tracking and check statuses; only those three optional string fields are
 * nullable.
 */
package com.galroro.liveness.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal class LivenessResponse(
    @SerializedName("trackingId") val trackingId: String,
    @SerializedName("externalToken") val externalToken: String?,
    @SerializedName("trackingStatus") val trackingStatus: TrackingStatus,
    @SerializedName("error") val error: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("checkStatus") val checkStatus: CheckStatus
) {

    @Keep
    enum class TrackingStatus {
        NEW,
        PROCESSING,
        ERROR,
        COMPLETED
    }

    @Keep
    enum class CheckStatus {
        SUCCESS,
        FAILURE,
        ERROR
    }
}
