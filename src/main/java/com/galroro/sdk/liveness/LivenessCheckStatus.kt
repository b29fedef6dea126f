/*
 * Lifecycle states of a liveness check; Finished wraps a LivenessCheckResult, while Error wraps a
 * LivenessCheckException instead.
 */
package com.galroro.sdk.liveness

abstract class LivenessCheckStatus {

    object NotPerformed: LivenessCheckStatus()

    object InProgress: LivenessCheckStatus()

    /**
     * Result: success or failure
     */
    class Finished(val result: LivenessCheckResult) : LivenessCheckStatus()

    class Error(val error: LivenessCheckException) : LivenessCheckStatus()
}
