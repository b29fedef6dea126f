/*
 * Drives the terms activity. After injection through the app component, the first view attach
 * tells the router to show the terms fragment, once for each presenter instance.
 */
package com.peldavo.app.ui.start.terms

import terms.Router
import app.alert.TermsView
import com.peldavo.app.ui.BaseAppRouterPresenter
import moxy.InjectViewState

@InjectViewState
class TermsConditionsActivityPresenter : BaseAppRouterPresenter<TermsView, Router>() {
    override fun injectDependencies() {
        getAppComponent().injectTermsConditionsActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        router.showTermsFragment()
    }
}
