// Stand-in for com.stripe:stripe-android (not served): the result of a payment's next action.
package com.stripe.android

import com.stripe.android.model.PaymentIntent

class PaymentIntentResult(val intent: PaymentIntent, val outcome: Int)
