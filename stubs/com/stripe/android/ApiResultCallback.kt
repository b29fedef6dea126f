// Stand-in for com.stripe:stripe-android (not served): the callback of Stripe's calls.
package com.stripe.android

interface ApiResultCallback<in ResultType> {
    fun onSuccess(result: ResultType)
    fun onError(e: Exception)
}
