/*
 * Tells Moxy how to fill ChangeTypeActivity's presenter field. It declares one field named
 * presenter with no tag, creates the instance through the activity's providePresenter, and assigns
 * it back with a cast.
 */
package com.peldavo.app.ui.main.profile.document.type

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ChangeTypeActivity$$PresentersBinder` : PresenterBinder<ChangeTypeActivity>() {

    override fun getPresenterFields() = arrayListOf<PresenterField<ChangeTypeActivity>>(ChangeTypePresenterField())

    inner class ChangeTypePresenterField : PresenterField<ChangeTypeActivity>("presenter", null, ChangeTypePresenter::class.java) {
        override fun bind(target: ChangeTypeActivity, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as ChangeTypePresenter
        }

        override fun providePresenter(delegateTarget: ChangeTypeActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
