/*
 * Callback that hands each bank card it receives straight to the presenter's setBankCard.
 */
package com.galroro.sdk.mirelia.ui

import com.galroro.sdk.mirelia.ui.bankcard.BankCard

class BankCardConsumer(private val presenter: DocumentCaptureFragmentPresenter) : Function1<BankCard, Unit> {
  override fun invoke(result: BankCard) {
    presenter.setBankCard(result)
  }
}
