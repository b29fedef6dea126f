/*
 * Holds the fields of a payment reservation and turns them into a ReservePaymentRequestBody. The
 * card constructor fills the card details, the billing address and the CARD method. The Stripe
 * constructor fills only the security code and the payment id, so every other field is left null.
 * toRequestBody passes each field on unchanged, except the expiry date, which is formatted with
 * DateFormats.isoDateFormat or sent as null when unset.
 */
package app.payment

import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import app.core.support.DateFormats
import com.peldavo.app.data.model.ReservePaymentRequestBody
import com.peldavo.core.common.model.payment.PaymentMethod
import java.util.Date

class PaymentParams(val entityId: String) {
    private var paymentId: String? = null

    private var paymentMethod: PaymentMethod? = null
    private var cardNumber: String? = null
    private var cardHolderName: String? = null
    private var securityCode: String? = null
    private var expiryDate: Date? = null
    private var billingAddress: String? = null

    constructor(entityId: String, paymentId: String?, card: BankCard, billingAddressString: String) : this(entityId) {
        this.paymentId = paymentId
        cardNumber = card.cardNumber
        cardHolderName = card.cardHolderName
        securityCode = card.securityNumber
        expiryDate = card.expiryDate
        billingAddress = billingAddressString
        // Only this constructor sets a payment method; the Stripe constructor leaves it null in
        // the request.
        paymentMethod = PaymentMethod.CARD
    }

    // The Stripe id is sent in the security code field of the request
    constructor(entityId: String, stripeId: String, paymentId: String?) : this(entityId) {
        securityCode = stripeId
        this.paymentId = paymentId
    }

    fun toRequestBody(): ReservePaymentRequestBody {
        return ReservePaymentRequestBody(entityId, paymentId, paymentMethod, cardNumber,
                cardHolderName, securityCode, expiryDate?.let { DateFormats.isoDateFormat.format(it) }, billingAddress)
    }
}
