/*
 * Outcomes of checking a detected face: one failed check, or OK.
 */
package com.galroro.facecapture.detector

enum class FaceCheckResult {
    WRONG_ROLL,
    WRONG_YAW,
    WRONG_PITCH,
    TOO_BIG,
    TOO_SMALL,
    WRONG_POSITION,
    EYES_DETECTION_PROBLEM,
    OK
}
