/*
 * Pairs an alert action with an optional document progress id; only code in this module can
 * construct one.
 */
package com.calrilin.mirelia.processing

import androidx.annotation.Keep

@Keep
class DocumentAlertInfo internal constructor(
        val action: DocumentAlertAction,
        val docProgressId: Long?
)
