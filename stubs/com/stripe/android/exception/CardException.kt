// Stand-in for com.stripe:stripe-android (not served): a card the stand-in refused to tokenise.
package com.stripe.android.exception

import com.stripe.android.StripeError

class CardException(
    stripeError: StripeError,
    requestId: String? = null,
    statusCode: Int = 402,
    message: String? = stripeError.message,
) : StripeException(stripeError, requestId, statusCode, null, message)
