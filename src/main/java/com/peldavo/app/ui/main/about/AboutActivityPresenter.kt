/*
 * Presenter for the about activity: the first time a view attaches, it asks the action view for
 * its empty state, which the activity shows as AboutFragment.
 */
package com.peldavo.app.ui.main.about

import app.about.view.ActionView
import app.about.view.CombinedView
import com.peldavo.app.ui.BaseAppRouterPresenter
import moxy.InjectViewState

@InjectViewState
class AboutActivityPresenter : BaseAppRouterPresenter<CombinedView, ActionView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        actionView().showEmptyState()
    }

    override fun injectDependencies() {
        appComponent.injectAboutActivityPresenter(this)
    }
}
