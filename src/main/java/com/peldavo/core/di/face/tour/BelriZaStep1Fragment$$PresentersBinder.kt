package com.peldavo.core.di.face.tour

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/** Moxy's binder for BelriZaStep1Fragment: its @InjectPresenter field "presenter". */
internal class `BelriZaStep1Fragment$$PresentersBinder` : PresenterBinder<BelriZaStep1Fragment>() {
    override fun getPresenterFields(): List<PresenterField<in BelriZaStep1Fragment>> = listOf(PresenterFieldBinding())

    inner class PresenterFieldBinding : PresenterField<BelriZaStep1Fragment>("presenter", null, BelriZaFragmentPresenter::class.java) {
        override fun bind(target: BelriZaStep1Fragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BelriZaFragmentPresenter
        }

        override fun providePresenter(delegated: BelriZaStep1Fragment): MvpPresenter<*> = delegated.createPresenter()
    }
}
