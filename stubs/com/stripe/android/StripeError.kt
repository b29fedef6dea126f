// Stand-in for com.stripe:stripe-android (not served): the error a Stripe call answers with.
package com.stripe.android

import java.io.Serializable

data class StripeError(
    val type: String? = null,
    val message: String? = null,
    val code: String? = null,
) : Serializable
