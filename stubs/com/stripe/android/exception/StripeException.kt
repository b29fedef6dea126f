// Stand-in for com.stripe:stripe-android (not served): base of Stripe's exceptions.
package com.stripe.android.exception

import com.stripe.android.StripeError

abstract class StripeException(
    val stripeError: StripeError? = null,
    val requestId: String? = null,
    val statusCode: Int = 0,
    cause: Throwable? = null,
    message: String? = stripeError?.message,
) : Exception(message, cause)
