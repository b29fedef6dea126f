// Stand-in for com.stripe:stripe-android (not served): a payment intent by id and client secret.
package com.stripe.android.model

class PaymentIntent(val id: String?, val clientSecret: String?)
