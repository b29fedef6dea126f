/*
 * Links the fragment's presenter field to Moxy. getPresenterFields lists a single field binder,
 * and Moxy uses that binder to get a presenter from the fragment's createPresenter and then to
 * store it in the fragment's lateinit presenter field.
 */
package com.peldavo.app.ui.applock

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FingerprintAuthenticationDialogFragment$$PresentersBinder` : PresenterBinder<FingerprintAuthenticationDialogFragment>() {
    inner class PresenterFieldBinder : PresenterField<FingerprintAuthenticationDialogFragment>("presenter", null, FingerprintAuthenticationDialogFragmentPresenter::class.java) {
        override fun bind(delegated: FingerprintAuthenticationDialogFragment, presenter: MvpPresenter<*>) {
            // Binding has to happen before the fragment reads presenter, since the lateinit field
            // is unset until then.
            delegated.presenter = presenter as FingerprintAuthenticationDialogFragmentPresenter
        }

        override fun providePresenter(delegated: FingerprintAuthenticationDialogFragment): MvpPresenter<*> {
            return delegated.createPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in FingerprintAuthenticationDialogFragment>> {
        // A capacity of 1 matches the single field added next.
        val presenterFields: MutableList<PresenterField<in FingerprintAuthenticationDialogFragment>> = ArrayList<PresenterField<in FingerprintAuthenticationDialogFragment>>(1)
        presenterFields.add(PresenterFieldBinder())
        return presenterFields
    }
}
