/*
 * Applies the same Moxy binding to ChangeAvatarActivity. It has one presenter field, tagged
 * mPresenter, which is created through the activity's createPresenter and assigned to its nullable
 * mPresenter property.
 */
package com.peldavo.app.ui.main.profile.avatar

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ChangeAvatarActivity$$PresentersBinder` : PresenterBinder<com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity>() {
    inner class ChangeAvatarPresenterField : PresenterField<com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity>(
            "mPresenter",
            null,
            com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivityPresenter::class.java
    ) {
        override fun bind(
            target: com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity,
            presenter: MvpPresenter<*>
        ) {
            // Fills the @JvmField property; getRouterPresenter returns null until this runs.
            target.mPresenter = presenter as com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivityPresenter
        }

        override fun providePresenter(delegated: com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity):
                MvpPresenter<*> = delegated.createPresenter()
    }

    override fun getPresenterFields(): List<PresenterField<in
            com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity>> = ArrayList<PresenterField<in
            com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity>>(1).apply {
        add(ChangeAvatarPresenterField())
    }
}
