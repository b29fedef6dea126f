// Stand-in for com.stripe:stripe-android (not served): only the members the app calls. Nothing is
// charged and no network is used. createPaymentMethod tokenises the card locally (Luhn check,
// expiry in the future, 3-4 digit CVC) and answers with a "pm_" id or a CardException. The next
// action (3-D Secure) completes at once through the fragment's onActivityResult, and
// onPaymentResult answers as unpaid (outcome FAILED) unless a test sets Stripe.nextOutcome itself.
package com.stripe.android

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.stripe.android.exception.CardException
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import java.util.Calendar
import java.util.UUID

class Stripe(
    context: android.content.Context,
    private val publishableKey: String,
    private val enableLogging: Boolean = false,
) {
    private val main = Handler(Looper.getMainLooper())

    fun createPaymentMethod(params: PaymentMethodCreateParams, callback: ApiResultCallback<PaymentMethod>) {
        val card = params.card
        val error = when {
            card == null -> "card is missing"
            !luhn(card.number) -> "Your card number is incorrect."
            !inFuture(card.expiryMonth, card.expiryYear) -> "Your card's expiration date is incorrect."
            card.cvc?.matches(Regex("\\d{3,4}")) != true -> "Your card's security code is incorrect."
            else -> null
        }
        main.post {
            if (error != null) callback.onError(CardException(StripeError(message = error), null, 402, error))
            else callback.onSuccess(PaymentMethod("pm_" + UUID.randomUUID().toString().replace("-", "").take(24)))
        }
    }

    /** Answers the result of handleNextActionForPayment; false (no callback) for other request codes. */
    fun onPaymentResult(requestCode: Int, data: Intent?, callback: ApiResultCallback<PaymentIntentResult>): Boolean {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null) return false
        val secret = data.getStringExtra(EXTRA_CLIENT_SECRET)
        val outcome = nextOutcome
        main.post { callback.onSuccess(PaymentIntentResult(PaymentIntent(secret?.substringBefore("_secret_"), secret), outcome)) }
        return true
    }

    /** No authentication page: the fragment gets the result at once. */
    fun handleNextActionForPayment(fragment: Fragment, clientSecret: String) {
        val data = Intent().putExtra(EXTRA_CLIENT_SECRET, clientSecret)
        main.post { fragment.onActivityResult(PAYMENT_REQUEST_CODE, android.app.Activity.RESULT_OK, data) }
    }

    companion object {
        const val PAYMENT_REQUEST_CODE = 50000
        private const val EXTRA_CLIENT_SECRET = "extra_client_secret"

        /** Outcome of the next onPaymentResult; FAILED (unpaid) unless a test sets it. */
        @JvmStatic
        var nextOutcome: Int = StripeIntentResult.Outcome.FAILED

        private fun luhn(number: String?): Boolean {
            if (number == null || !number.matches(Regex("\\d{12,19}"))) return false
            var sum = 0
            number.reversed().forEachIndexed { i, c ->
                var d = c - '0'
                if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9 }
                sum += d
            }
            return sum % 10 == 0
        }

        private fun inFuture(month: Int?, year: Int?): Boolean {
            if (month == null || year == null || month !in 1..12) return false
            val now = Calendar.getInstance()
            val y = now.get(Calendar.YEAR)
            return year > y || (year == y && month >= now.get(Calendar.MONTH) + 1)
        }
    }
}
