/*
 * Gson body for starting liveness: a request id and the chosen provider engine.
 */
package com.galroro.liveness.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal class InitLivenessRequestBody(
    @SerializedName("requestId") val requestId: String,
    @SerializedName("engine") val engine: LivenessProvider
)
