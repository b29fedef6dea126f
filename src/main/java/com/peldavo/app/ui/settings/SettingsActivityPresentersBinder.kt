/*
 * Tells Moxy how to supply SettingsActivity's presenter. One field description tagged "presenter"
 * creates a new SettingsActivityPresenter in providePresenter. Its bind stores that presenter in
 * the activity's lateinit field, which must be assigned before getRouterPresenter reads it.
 */
package com.peldavo.app.ui.settings

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/** Moxy binder that creates and assigns the presenter of [SettingsActivity]. */
class `SettingsActivity$$PresentersBinder` :  PresenterBinder<SettingsActivity>() {
    override fun getPresenterFields(): List<PresenterField<in SettingsActivity>> {
            val presenterFields =
                ArrayList<PresenterField<in SettingsActivity>>(1)
            presenterFields.add(SettingsPresenterField())

            return presenterFields
    }

    inner class SettingsPresenterField :
            PresenterField<SettingsActivity>("presenter", null, SettingsActivityPresenter::class.java) {
        override fun providePresenter(delegate: SettingsActivity): MvpPresenter<*> {
            return SettingsActivityPresenter()
        }
        override fun bind(delegate: SettingsActivity, presenter: MvpPresenter<*>) {
            // Casts to the concrete type that providePresenter returns for this field.
            delegate.presenter = presenter as SettingsActivityPresenter
        }
    }
}
