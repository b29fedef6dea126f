/*
 * Body for the initiate request; Gson writes the request id and engine under the keys requestId
 * and engine.
 */
package com.galroro.sdk.liveness.request

import com.galroro.sdk.livenessinternal.model.LivenessProvider
import com.google.gson.annotations.SerializedName

class LivenessRequestBody(@SerializedName("requestId") private val requestId: String?, @SerializedName("engine") private val engine: LivenessProvider)
