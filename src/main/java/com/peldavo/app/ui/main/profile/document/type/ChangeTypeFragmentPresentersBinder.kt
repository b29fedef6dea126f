/*
 * Lets Moxy fill ChangeTypeFragment's presenter field. It declares one field named presenter with
 * no tag, whose instance comes from the fragment's providePresenter and so carries the document id
 * from the arguments, and it is cast back on bind.
 */
package com.peldavo.app.ui.main.profile.document.type

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ChangeTypeFragment$$PresentersBinder` : PresenterBinder<ChangeTypeFragment>() {

    override fun getPresenterFields() = arrayListOf<PresenterField<ChangeTypeFragment>>(FragmentPresenterField())

    inner class FragmentPresenterField : PresenterField<ChangeTypeFragment>("presenter", null, ChangeTypeFragmentPresenter::class.java) {
        override fun bind(target: ChangeTypeFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as ChangeTypeFragmentPresenter
        }

        override fun providePresenter(delegateTarget: ChangeTypeFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
