/*
 * Lists payment methods, with CARD as the only one; getValue returns its string.
 */
package com.peldavo.core.common.model.payment

enum class PaymentMethod(
    private val value: String,
) {
    CARD("CARD"),
    ;

    fun getValue() = value
}
