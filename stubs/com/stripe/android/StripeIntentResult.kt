// Stand-in for com.stripe:stripe-android (not served): the outcome codes of an intent result.
package com.stripe.android

object StripeIntentResult {
    object Outcome {
        const val UNKNOWN = 0
        const val SUCCEEDED = 1
        const val FAILED = 2
        const val CANCELED = 3
        const val TIMEDOUT = 4
    }
}
