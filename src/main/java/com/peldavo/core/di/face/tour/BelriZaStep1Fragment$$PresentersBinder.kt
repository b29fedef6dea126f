package com.peldavo.core.di.face.tour

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy finds this class by its name at runtime.
internal class `BelriZaStep1Fragment$$PresentersBinder` : PresenterBinder<BelriZaStep1Fragment>() {

    override fun getPresenterFields(): List<PresenterField<in BelriZaStep1Fragment>> =
        listOf(object : PresenterField<BelriZaStep1Fragment>("presenter", null, BelriZaFragmentPresenter::class.java) {
            override fun bind(target: BelriZaStep1Fragment, presenter: MvpPresenter<*>) {
                target.presenter = presenter as BelriZaFragmentPresenter
            }

            // The fragment's @ProvidePresenter method, which reads its skip flag from the arguments.
            override fun providePresenter(delegateTarget: BelriZaStep1Fragment): MvpPresenter<*> = delegateTarget.createPresenter()
        })
}
