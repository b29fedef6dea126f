/*
 * Tells Moxy the tour activity has one presenter field, named presenter. providePresenter builds a
 * fresh BarcodeCaptureTourActivityPresenter with no arguments, and bind casts Moxy's presenter to
 * that type and assigns it to the activity's field.
 */
package com.peldavo.app.ui.qrscan

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

@Suppress("ClassName")
class `BarcodeCaptureTourActivity$$PresentersBinder` : PresenterBinder<BarcodeCaptureTourActivity>() {

    override fun getPresenterFields(): List<PresenterField<in BarcodeCaptureTourActivity>> {
        val presenters: MutableList<PresenterField<in BarcodeCaptureTourActivity>> =
            ArrayList(1)
        presenters.add(TourPresenterField())
        return presenters
    }

    class TourPresenterField : PresenterField<BarcodeCaptureTourActivity>(
        "presenter", null,
        BarcodeCaptureTourActivityPresenter::class.java
    ) {
        override fun bind(
            target: BarcodeCaptureTourActivity, presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if any other presenter type is passed.
            target.presenter = presenter as BarcodeCaptureTourActivityPresenter
        }

        override fun providePresenter(delegateObject: BarcodeCaptureTourActivity): MvpPresenter<*> {
            return BarcodeCaptureTourActivityPresenter()
        }
    }
}
