/*
 * Binds the single presenter of SplashScreenActivity for Moxy. getPresenterFields returns one
 * ActivityPresenterField, which asks the activity to build the presenter through providePresenter
 * and then writes the result into its activityPresenter field.
 */
package com.peldavo.app.ui.start

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SplashScreenActivity$$PresentersBinder` : PresenterBinder<SplashScreenActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SplashScreenActivity>> {
        val presenterFields: MutableList<PresenterField<in SplashScreenActivity>> =
                ArrayList(1)
        // The capacity of 1 matches the one field added, which is the only presenter the activity
        // declares.
        presenterFields.add(ActivityPresenterField())
        return presenterFields
    }

    inner class ActivityPresenterField : PresenterField<SplashScreenActivity>("activityPresenter", null, SplashScreenActivityPresenter::class.java) {
        override fun bind(target: SplashScreenActivity, presenter: MvpPresenter<*>) {
            target.activityPresenter = presenter as SplashScreenActivityPresenter
        }

        override fun providePresenter(delegateTarget: SplashScreenActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
