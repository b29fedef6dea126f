/*
 * Lifecycle states of a payment process; @Keep preserves names under shrinking.
 */
package com.peldavo.core.common.model.payment

import androidx.annotation.Keep

@Keep
enum class PaymentProcessStatus {
    UNKNOWN,
    INITIATED,
    FAILED,
    COMPLETED,
}
