/*
 * Liveness outcome: Success holds a tracking id, Failed holds optional error texts.
 */
package com.galroro.sdk.liveness

abstract class LivenessCheckResult {
    class Success(val trackingId: String) : LivenessCheckResult()

    class Failed(val error: String?, val description: String?) : LivenessCheckResult()
}
