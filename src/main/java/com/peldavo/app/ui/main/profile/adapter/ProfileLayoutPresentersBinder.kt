/*
 * Supplies Moxy with one presenter field for ProfileLayout. Its entry creates a new
 * ProfileLayoutPresenter and stores it in the layout's presenter property.
 */
package com.peldavo.app.ui.main.profile.adapter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ProfileLayout$$PresentersBinder` : PresenterBinder<ProfileLayout>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ProfileLayout>> {
        return mutableListOf(
            Entry()
        )
    }

    inner class Entry : PresenterField<ProfileLayout>
      {
        /**
         * The arguments are the field name "presenter", a null tag and the presenter class.
         */
        constructor() : super("presenter", null, ProfileLayoutPresenter::class.java)
            override fun bind(target: ProfileLayout, presenter: MvpPresenter<*>) {
                target.presenter = presenter as ProfileLayoutPresenter
            }
            override fun providePresenter(target: ProfileLayout) = ProfileLayoutPresenter()
      }
}
