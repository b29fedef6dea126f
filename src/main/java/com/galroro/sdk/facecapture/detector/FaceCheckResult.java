/*
 * Outcomes of a face check: seven problem results plus OK.
 */
package com.galroro.sdk.facecapture.detector;

public enum FaceCheckResult {
    WRONG_ROLL,
    WRONG_YAW,
    WRONG_PITCH,
    TOO_BIG,
    TOO_SMALL,
    WRONG_POSITION,
    EYES_DETECTION_PROBLEM,
    OK,
}
