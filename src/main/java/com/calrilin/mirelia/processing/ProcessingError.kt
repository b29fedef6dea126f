/*
 * Error kinds for processing. autoRetry is true only for IO_ERROR, SERVER_ERROR and UNKNOWN.
 */
package com.calrilin.mirelia.processing

import androidx.annotation.Keep

@Keep
enum class ProcessingError(val autoRetry: Boolean) {
    STATUS_ERROR(false),
    NO_TRACKING(false),
    IO_ERROR(true),
    SERVER_ERROR(true),
    MALFORMED_LOCAL_DATA(false),
    UNKNOWN(true)
}
