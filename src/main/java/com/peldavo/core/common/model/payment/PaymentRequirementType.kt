/*
 * Kinds of payment requirement, each exposing its string through getValue.
 */
package com.peldavo.core.common.model.payment

enum class PaymentRequirementType(
    private val value: String,
) {
    UNKNOWN("UNKNOWN"),
    DIRECT("DIRECT"),
    INDIRECT("INDIRECT"),
    ;

    fun getValue() = value
}
