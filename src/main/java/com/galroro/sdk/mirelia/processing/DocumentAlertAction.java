/*
 * Choices tied to document alerts, such as retaking a side, skipping the back, or deleting.
 */
package com.galroro.sdk.mirelia.processing;

import androidx.annotation.Keep;

@Keep
public enum DocumentAlertAction {
    USE_OTHER_DOCUMENT,
    RETAKE_FRONT,
    RETAKE_BACK,
    SKIP_BACK,
    ADD_BACK,
    MOVE_TO_CUSTOM,
    WEAK_MATCH,
    RETRY_PROCESSING,
    CONTACT_SUPPORT,
    DELETE
}
