/*
 * Lets Moxy fill PurchaseFragment's presenter field through a single untagged PresenterField for
 * PurchaseFragmentPresenter. New instances come from the fragment's createPresenter, and bind
 * assigns the instance back to the fragment. createPresenter reads the fragment's arguments, so
 * they must be set before Moxy asks for a presenter.
 */
package com.peldavo.app.ui.webview.payment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PurchaseFragment$$PresentersBinder` : PresenterBinder<PurchaseFragment>() {

    override fun getPresenterFields(): List<PresenterField<in PurchaseFragment>> =
        listOf(PurchasePresenterFieldBinder())

    inner class PurchasePresenterFieldBinder : PresenterField<PurchaseFragment>(
        "presenter",
        null,
        PurchaseFragmentPresenter::class.java,
    ) {
        override fun bind(
            target: PurchaseFragment,
            presenter: MvpPresenter<*>,
        ) {
            // The cast throws if a presenter of a different type arrives.
            target.presenter = presenter as PurchaseFragmentPresenter
        }

        override fun providePresenter(target: PurchaseFragment): MvpPresenter<*> = target.createPresenter()
    }
}
