/*
 * Relays payment events by implementing PaymentListener itself. Each override wraps the matching
 * call in a lambda passed to postAction from MvpManager, so entity ids, payment data and params
 * reach the listener unchanged.
 */
package com.peldavo.core.mvp.managers.payment

import com.peldavo.core.common.model.payment.PaymentInfo
import com.peldavo.core.mvp.managers.MvpManager

class PaymentManager : MvpManager<PaymentListener>(), PaymentListener {

  override fun onSuccess(entityId: String, payment: PaymentInfo) {
    postAction { it.onSuccess(entityId, payment) }
  }

  /**
   * The optional retryCallback is passed on without being invoked here, so whether it runs is up
   * to the listener.
   */
  override fun onError(entityId: String, error: Throwable, retryCallback: (() -> Unit)?) {
    postAction { it.onError(entityId, error, retryCallback) }
  }

  override fun onUpdate(entityId: String, payment: PaymentInfo) {
    postAction { it.onUpdate(entityId, payment) }
  }

  override fun onNoPayment() {
    postAction { it.onNoPayment() }
  }

  override fun onPrepared(paymentParams: PaymentParams) {
    postAction { it.onPrepared(paymentParams) }
  }

  override fun on3dSecureSuccess(entityId: String, paymentId: String) {
    postAction { it.on3dSecureSuccess(entityId, paymentId) }
  }
}
