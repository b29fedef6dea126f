/*
 * States of a single payment. Each constant's string, returned by getStatus, equals its name, and
 * @Keep preserves the constants under shrinking.
 */
package com.peldavo.core.common.model.payment

import androidx.annotation.Keep

@Keep
enum class PaymentStatus(
    private val status: String,
) {
    UNKNOWN("UNKNOWN"),
    CREATED("CREATED"),
    RESERVED("RESERVED"),
    INITIATED("INITIATED"),
    CANCELED("CANCELED"),
    FAILED("FAILED"),
    COMPLETED("COMPLETED"),
    ACTION_REQUIRED("ACTION_REQUIRED"),
    ;

    fun getStatus() = status
}
