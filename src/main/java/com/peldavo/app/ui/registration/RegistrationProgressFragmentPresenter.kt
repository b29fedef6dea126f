/*
 * Presenter for the registration progress fragment. It only injects itself into the app component
 * and names RegistrationProgressView as its router type, matching its second type argument.
 */
package com.peldavo.app.ui.registration

import com.peldavo.app.ui.BaseAppRoutablePresenter

import moxy.InjectViewState

@InjectViewState
class RegistrationProgressFragmentPresenter : BaseAppRoutablePresenter<RegistrationProgressBaseView, RegistrationProgressView>() {

    override fun inject() {
        appComponent.injectRegistrationProgressFragmentPresenter(this)
    }

    override fun getRouterClass(): Class<RegistrationProgressView> {
        return RegistrationProgressView::class.java
    }
}
