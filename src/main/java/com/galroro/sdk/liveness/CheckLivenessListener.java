/*
 * Callback whose one method receives a LivenessCheckStatus value when a check's status changes.
 */
package com.galroro.sdk.liveness;

public interface CheckLivenessListener {
    void onStatusChanged(LivenessCheckStatus status);
}
