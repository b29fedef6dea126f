/*
 * Declares a status lookup by tracking id and a liveness check that reports to a listener.
 */
package com.galroro.sdk.liveness;

/**
 * Interface for the Liveness processor
 */
public interface ILivenessProcessor {
    LivenessCheckStatus getLivenessCheckStatus(String trackingId);
    LivenessCheckRequest checkLiveness(LivenessParams livenessParams,
                                       CheckLivenessListener listener);
}
