package com.galroro.sdk.liveness.request

import com.galroro.sdk.livenessinternal.model.LivenessProvider
import json.JsonKey

/**
 * Serialized as JSON under keys requestId and engine; requestId may be null.
 */
class LivenessRequestBody(@JsonKey("requestId") private val requestId: String?, @JsonKey("engine") private val engine: LivenessProvider)
