/*
 * Presenter for the app lock setup activity, with AppLockSetupRouter as its router. It only
 * injects itself through the app component.
 */
package com.peldavo.app.ui.registration

import com.peldavo.app.ui.BaseAppRouterPresenter

import moxy.InjectViewState

@InjectViewState
class SetupRegistrationAppLockActivityPresenter : BaseAppRouterPresenter<SetupRegistrationAppLockView, AppLockSetupRouter>() {

    override fun inject() {
        appComponent.injectSetupRegistrationAppLockActivityPresenter(this)
    }
}
