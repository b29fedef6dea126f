/*
 * Wraps the DataRepository payment calls and stores each returned PaymentInfo in PaymentRepository
 * as a side effect. Reserve, process and cancel calls take the PaymentInfo out of the
 * PaymentProcess result and save it by id before emitting it. getPayment saves on success and
 * leaves the emitted value as it is.
 */
package com.peldavo.app.data.payment

import com.peldavo.app.data.DataRepository
import com.peldavo.core.common.model.payment.PaymentInfo
import com.peldavo.core.common.model.payment.PaymentProcess
import com.peldavo.core.mvp.managers.payment.PaymentParams
import io.reactivex.Single

class PaymentService(
    private val dataRepository: DataRepository,
    private val paymentRepository: PaymentRepository
) {

    /**
     * Calls savePayment before returning, so subscribers get the payment only after updatePayment
     * has been called for it.
     */
    private fun mapToPayment(paymentProcess: PaymentProcess): PaymentInfo {
        return paymentProcess.paymentInfo.also { savePayment(it) }
    }

    /**
     * A null payment or one without an id is skipped without notice, so nothing is stored without
     * a key.
     */
    private fun savePayment(payment: PaymentInfo?) {
        payment?.id?.let {
            paymentRepository.updatePayment(it, payment)
        }
    }

    fun getPayment(paymentId: String): Single<PaymentInfo> {
        // doOnSuccess leaves the emitted value unchanged; an error from the repository skips the
        // save and reaches the subscriber.
        return dataRepository.getPayment(paymentId).doOnSuccess { payment ->
            payment?.let {
                savePayment(payment)
            }
        }
    }

    fun reserveRequestPayment(paymentParams: PaymentParams): Single<PaymentInfo> {
        return dataRepository.reserveRequestPayment(paymentParams).map { mapToPayment(it) }
    }

    fun reserveRequestConfirmedPayment(entityId: String): Single<PaymentInfo> {
        return dataRepository.reserveRequestConfirmedPayment(entityId)
            .map { mapToPayment(it) }
    }

    fun reserveDocumentPayment(paymentParams: PaymentParams): Single<PaymentInfo> {
        return dataRepository.reserveDocumentPayment(paymentParams)
            .map { mapToPayment(it) }
    }

    fun processPayment(paymentId: String): Single<PaymentInfo> {
        return dataRepository.processPayment(paymentId)
            .map { mapToPayment(it) }
    }

    fun cancelPayment(paymentId: String): Single<PaymentInfo> {
        return dataRepository.cancelPayment(paymentId)
            .map { mapToPayment(it) }
    }
}
