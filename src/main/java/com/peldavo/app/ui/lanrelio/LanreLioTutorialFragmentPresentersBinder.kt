/*
 * Tells Moxy how to fill LanreLioTutorialFragment's @InjectPresenter field. A single
 * PresenterField names the "presenter" field, with no tag and with the
 * LanreLioTutorialFragmentPresenter class. providePresenter builds a new presenter with no
 * arguments, and bind stores the presenter Moxy hands back in the fragment.
 */
package com.peldavo.app.ui.lanrelio

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `LanreLioTutorialFragment$$PresentersBinder` : PresenterBinder<LanreLioTutorialFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in LanreLioTutorialFragment>> =
        mutableListOf(FragmentPresenterField())

    inner class FragmentPresenterField : PresenterField<LanreLioTutorialFragment>(
        "presenter", null, LanreLioTutorialFragmentPresenter::class.java
    ) {

        override fun bind(
            fragment: LanreLioTutorialFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast expects LanreLioTutorialFragmentPresenter; any other presenter type throws
            // ClassCastException.
            fragment.presenter = presenter as LanreLioTutorialFragmentPresenter
        }

        override fun providePresenter(fragment: LanreLioTutorialFragment): MvpPresenter<*> =
            LanreLioTutorialFragmentPresenter()

    }

}
