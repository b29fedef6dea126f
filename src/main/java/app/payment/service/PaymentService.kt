/*
 * Wraps the repository's payment calls and writes the payments they return into the payment store
 * under their id. Five calls map a payment process to the payment it carries. getPayment instead
 * passes the fetched info on unchanged and stores it only on success.
 */
package app.payment.service

import app.payment.PaymentParams
import com.peldavo.app.data.DataRepository
import com.peldavo.core.common.model.payment.PaymentInfo
import com.peldavo.core.common.model.payment.PaymentProcess

class PaymentService(
    private val dataRepository: DataRepository,
    private val paymentRepository: PaymentInfoStore,
) {
    private fun onPaymentFetched(payment: PaymentInfo?) {
        if (payment != null) {
            savePaymentInfo(payment)
        }
    }

    private fun persistProcessedPayment(process: PaymentProcess): PaymentInfo {
        // The !! throws when the process carries no payment, so the mapped call fails instead of
        // emitting a value.
        return process.payment!!.also { payment ->
            savePaymentInfo(payment)
        }
    }

    fun processPayment(paymentId: String) =
        dataRepository.getPaymentProcess(paymentId)
            .map(::persistProcessedPayment)

    fun loadPaymentByEntity(entityId: String) =
        dataRepository.confirmPayment(entityId)
            .map(::persistProcessedPayment)

    fun startPayment(paymentParams: PaymentParams) =
        dataRepository.startPaymentProcess(paymentParams)
            .map(::persistProcessedPayment)

    /**
     * The value is returned as fetched, and only a non-null payment is written to the store.
     */
    fun getPayment(paymentId: String) =
        dataRepository.getPaymentInfo(paymentId)
            .doOnSuccess(::onPaymentFetched)

    fun cancelPayment(paymentId: String) =
        dataRepository.initPayment(paymentId)
            .map(::persistProcessedPayment)

    fun reserveDonation(paymentParams: PaymentParams) =
        dataRepository.startPayment(paymentParams)
            .map(::persistProcessedPayment)

    /**
     * A payment without an id is not stored.
     */
    private fun savePaymentInfo(paymentInfo: PaymentInfo?) {
        paymentInfo?.id?.also {
            paymentRepository.put(it, paymentInfo)
        }
    }
}
