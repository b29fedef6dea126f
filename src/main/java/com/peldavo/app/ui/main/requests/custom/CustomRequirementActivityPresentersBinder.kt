/*
 * Lets Moxy fill CustomRequirementActivity's single presenter property. providePresenter creates
 * the presenter through the activity's createPresenter, so the requirement from the intent reaches
 * it, and bind casts it and stores it in the activity.
 */
package com.peldavo.app.ui.main.requests.custom

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CustomRequirementActivity$$PresentersBinder` : PresenterBinder<CustomRequirementActivity>() {
    override fun getPresenterFields(): List<PresenterField<in CustomRequirementActivity>> {
        return listOf(
            PresenterFieldBinder()
        )
    }
    inner class PresenterFieldBinder : PresenterField<CustomRequirementActivity>("presenter", null, CustomRequirementActivityPresenter::class.java) {
        override fun bind(target: CustomRequirementActivity, presenter: MvpPresenter<*>) {
            target.presenter = (presenter as CustomRequirementActivityPresenter)
        }

        override fun providePresenter(delegateTarget: CustomRequirementActivity): MvpPresenter<*> {
            return delegateTarget.createPresenter()
        }
    }
}
