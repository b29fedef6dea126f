/*
 * Abstract Throwable base that passes its optional message and cause to Throwable.
 */
package com.peldavo.core.mvp.managers.payment

abstract class PaymentError(
        message: String?,
        cause: Throwable?
) : Throwable(message, cause)
