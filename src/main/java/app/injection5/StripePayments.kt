/*
 * Wraps a Stripe client built from the publishable key in string resources, and turns its callback
 * API into plain lambdas. createPaymentMethod turns a BankCard into card params and asks Stripe
 * for a PaymentMethod. handleNextAction starts Stripe's extra step for a payment given its client
 * secret, and handlePaymentResult feeds the returned request code and Intent back through
 * onPaymentResult. Two callback adapters send each result to the success lambda or the optional
 * error lambda.
 */
package app.injection5

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.calrilin.R
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import org.joda.time.DateTime

class StripePayments(
    appContext: Context,
) {
    private val publishableKey: String = appContext.getString(R.string.stripe_public_key)
    private val stripe: Stripe

    init {
        // Registers the key globally before the Stripe instance is built, so Stripe components
        // that read PaymentConfiguration find it.
        PaymentConfiguration.init(appContext, publishableKey)
        stripe = Stripe(appContext, publishableKey, enableLogging = true)
    }

    fun createPaymentMethod(
        bankCard: BankCard,
        onSuccess: (PaymentMethod) -> Unit,
        onError: ((Exception) -> Unit)?,
    ) {
        // Joda builds a date from the card's expiry value; monthOfYear runs from 1 to 12, so a
        // March expiry gives month 3.
        val expiryDate = DateTime(bankCard.expiryDate)
        val paymentMethodCard = PaymentMethodCreateParams.Card.Builder()
            .setNumber(bankCard.cardNumber)
            .setExpiryMonth(expiryDate.monthOfYear)
            .setExpiryYear(expiryDate.year)
            .setCvc(bankCard.securityNumber)
            .build()

        val params = PaymentMethodCreateParams.create(card = paymentMethodCard)

        // The call returns at once, and the outcome arrives later through the callback.
        stripe.createPaymentMethod(
            params,
            callback = PaymentMethodCallback(
                successHandler = onSuccess,
                errorHandler = onError,
            )
        )
    }

    fun handlePaymentResult(
        requestCode: Int,
        data: Intent?,
        onSuccess: (PaymentIntent) -> Unit,
        onError: ((Exception?) -> Unit)?,
    ) {
        stripe.onPaymentResult(
            requestCode,
            data,
            callback = PaymentIntentCallback(
                successHandler = onSuccess,
                errorHandler = onError,
            )
        )
    }

    fun handleNextAction(
        fragment: Fragment,
        clientSecret: String
    ) {
        // Stripe may open a further screen from this fragment, and its outcome comes back as an
        // activity result for handlePaymentResult.
        stripe.handleNextActionForPayment(fragment, clientSecret)
    }

    internal class PaymentMethodCallback(
        private val successHandler: (PaymentMethod) -> Unit,
        private val errorHandler: ((Exception) -> Unit)?
    ) : ApiResultCallback<PaymentMethod> {
        override fun onSuccess(result: PaymentMethod) {
            successHandler.invoke(result)
        }

        override fun onError(e: Exception) {
            // When there is no error handler, the failure is dropped without any notice.
            if (errorHandler != null) {
                errorHandler.invoke(e)
            }
        }
    }

    internal class PaymentIntentCallback(
        private val successHandler: (PaymentIntent) -> Unit,
        private val errorHandler: ((Exception?) -> Unit)?,
    ) :
        ApiResultCallback<PaymentIntentResult> {
        override fun onSuccess(result: PaymentIntentResult) {
            val paymentIntent = result.intent
            // outcome 1 means the payment succeeded
            if (result.outcome == 1) {
                successHandler.invoke(paymentIntent)
            } else {
                // Any other outcome reaches the error handler with null, so callers must treat
                // null as a failed payment without an exception.
                errorHandler?.invoke(null)
            }
        }

        override fun onError(e: Exception) {
            errorHandler?.invoke(e)
        }
    }


}
