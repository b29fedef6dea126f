/*
 * Enumerates sync stages: start, repeat polling, next operation, error and done.
 */
package com.calrilin.mirelia.processing

import androidx.annotation.Keep

@Keep
enum class SyncStatus {
    Started,
    RepeatPolling,
    NextOperation,
    Error,
    Done
    ;
}
