/*
 * Tells moxy that BankCardEditorFragment has one presenter field, named "presenter", of type
 * BankCardEditorFragmentPresenter. Creating the presenter is delegated to the fragment's
 * providePresenter, so it gets the card from the fragment arguments, and bind then stores it in
 * the lateinit field.
 */
package com.galroro.sdk.mirelia.ui.bankcard

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BankCardEditorFragment$$PresentersBinder` : PresenterBinder<BankCardEditorFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in BankCardEditorFragment>> {
        val list = ArrayList<PresenterField<in BankCardEditorFragment>>(1)
        list.add(PresenterFieldBinder())
        return list
    }


    inner class PresenterFieldBinder: PresenterField<BankCardEditorFragment>("presenter", null,
        BankCardEditorFragmentPresenter::class.java) {

        override fun bind(target: BankCardEditorFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BankCardEditorFragmentPresenter
        }

        override fun providePresenter(delegated: BankCardEditorFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
