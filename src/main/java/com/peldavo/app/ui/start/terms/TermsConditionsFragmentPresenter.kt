/*
 * Presenter for the terms fragment. It only registers itself with the app component and names
 * Router as its router class.
 */
package com.peldavo.app.ui.start.terms

import app.alert.AlertView
import terms.Router
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.InjectViewState

@InjectViewState
class TermsConditionsFragmentPresenter : BaseAppRoutablePresenter<AlertView, Router>() {

    override fun injectDependencies() {
        appComponent.injectTermsConditionsFragmentPresenter(this)
    }

    override fun getRouterClass(): Class<Router> = Router::class.java
}
