/*
 * Document verification states: three stages that each have an in-progress and an alert value,
 * plus VERIFIED and UNKNOWN.
 */
package com.peldavo.app.ui.main.profile.document

enum class DocVerifiedStatus {
    VERIFIED,
    RECOGNITION_IN_PROGRESS,
    RECOGNITION_ALERT,
    OWNERSHIP_IN_PROGRESS,
    OWNERSHIP_ALERT,
    SELFIE_IN_PROGRESS,
    SELFIE_ALERT,
    UNKNOWN
}
