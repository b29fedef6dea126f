package com.galroro.sdk.liveness

/**
 * Data class representing a liveness check request
 */
data class LivenessCheckRequest(
    val id: String
)
