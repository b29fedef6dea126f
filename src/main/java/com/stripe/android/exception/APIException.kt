package com.stripe.android.exception

import com.stripe.android.StripeError

/**
 * A general exception for a server-side error that other Stripe exceptions do not cover.
 */
class APIException constructor(
    stripeError: StripeError? = null,
    requestId: String? = null,
    statusCode: Int = 0,
    initMessage: String? = stripeError?.message,
    initCause: Throwable? = null
) : StripeException(stripeError, requestId, statusCode, initCause, initMessage) {

    /*
     * Wraps a lower-level exception.
     */
    constructor(exception: Exception) : this(null, null, 0, exception.message, exception)

    companion object {
        // Copies the card error's Stripe error, request id, status code and message, and keeps the
        // card exception as the cause.
        internal fun create(e: CardException): APIException {
            return APIException(
                stripeError = e.stripeError,
                requestId = e.requestId,
                statusCode = e.statusCode,
                initMessage = e.message,
                initCause = e
            )
        }
    }
}
