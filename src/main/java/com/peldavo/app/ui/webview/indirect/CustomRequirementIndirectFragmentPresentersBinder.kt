/*
 * Tells Moxy how to fill CustomRequirementIndirectFragment's presenter field. It declares one
 * PresenterField named presenter, with no tag, for CustomRequirementIndirectFragmentPresenter.
 * When Moxy needs a new instance it calls providePresenter, which delegates to the fragment's
 * createPresenter. It then calls bind to assign the instance it holds to the fragment.
 */
package com.peldavo.app.ui.webview.indirect

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CustomRequirementIndirectFragment$$PresentersBinder` :
    PresenterBinder<CustomRequirementIndirectFragment>() {

    override fun getPresenterFields(): List<PresenterField<in CustomRequirementIndirectFragment>> =
        listOf(PresenterFieldBinder())

    inner class PresenterFieldBinder : PresenterField<CustomRequirementIndirectFragment>(
        "presenter",
        null,
        com.peldavo.app.ui.webview.indirect.CustomRequirementIndirectFragmentPresenter::class.java,
    ) {
        override fun bind(
            target: CustomRequirementIndirectFragment,
            presenter: MvpPresenter<*>,
        ) {
            // The cast throws if Moxy hands over a presenter of another type.
            target.presenter = presenter as CustomRequirementIndirectFragmentPresenter
        }

        override fun providePresenter(target: CustomRequirementIndirectFragment): MvpPresenter<*> {
            return target.createPresenter()
        }
    }
}
