package com.peldavo.app.ui.applock

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PinLockActivity$$PresentersBinder` : PresenterBinder<PinLockActivity>() {

    class PinLockActivityPresenterField : PresenterField<PinLockActivity>(
        "pinLockActivityPresenter",
        null,
        PinLockActivityPresenter::class.java
    ) {
        /**
         * Moxy hands back the instance made by providePresenter, so the cast matches.
         */
        override fun bind(target: PinLockActivity, presenter: MvpPresenter<*>) {
            target.pinLockActivityPresenter = presenter as PinLockActivityPresenter
        }

        /**
         * A new presenter each time Moxy asks; Moxy keeps it across configuration changes.
         */
        override fun providePresenter(delegateView: PinLockActivity): MvpPresenter<*> {
            return PinLockActivityPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in PinLockActivity>> {
        return mutableListOf<PresenterField<in PinLockActivity>>(
            PinLockActivityPresenterField()
        )
    }
}
