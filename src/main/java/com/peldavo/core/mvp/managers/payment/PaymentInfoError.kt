/*
 * PaymentError subtype whose message and cause both default to null.
 */
package com.peldavo.core.mvp.managers.payment

class PaymentInfoError(
        message: String? = null,
        cause: Throwable? = null
) : PaymentError(message, cause)
