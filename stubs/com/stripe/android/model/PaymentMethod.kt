// Stand-in for com.stripe:stripe-android (not served): a tokenised card; only the id is used.
package com.stripe.android.model

class PaymentMethod(val id: String?)
