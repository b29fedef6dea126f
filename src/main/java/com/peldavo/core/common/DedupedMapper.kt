/*
 * Extracts the deduped flag so the notification stream reacts only to that field.
 */
package com.peldavo.core.common

import io.reactivex.functions.Function

internal object DedupedMapper : Function<AppStatusManager.SafeStatus, Boolean> {
    override fun apply(it: AppStatusManager.SafeStatus): Boolean = it.deduped
}
