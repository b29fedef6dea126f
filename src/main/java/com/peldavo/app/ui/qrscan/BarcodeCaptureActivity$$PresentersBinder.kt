/*
 * Tells Moxy the activity has one presenter field, activityPresenter. providePresenter builds a
 * fresh BarcodeCaptureActivityPresenter with no arguments, and bind casts Moxy's presenter to that
 * type and stores it in the activity's field, so the presenter is set before the activity uses it.
 */
package com.peldavo.app.ui.qrscan

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

@Suppress("ClassName")
class `BarcodeCaptureActivity$$PresentersBinder` : PresenterBinder<BarcodeCaptureActivity>() {

    override fun getPresenterFields(): List<PresenterField<in BarcodeCaptureActivity>> {
        val presenters: MutableList<PresenterField<in BarcodeCaptureActivity>> =
            ArrayList(1)
        presenters.add(ActivityPresenterField())
        return presenters
    }

    class ActivityPresenterField : PresenterField<BarcodeCaptureActivity>(
        "activityPresenter", null,
        BarcodeCaptureActivityPresenter::class.java
    ) {
        override fun bind(
            target: BarcodeCaptureActivity, presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.activityPresenter = presenter as BarcodeCaptureActivityPresenter
        }

        override fun providePresenter(delegateObject: BarcodeCaptureActivity): MvpPresenter<*> {
            return BarcodeCaptureActivityPresenter()
        }
    }
}
