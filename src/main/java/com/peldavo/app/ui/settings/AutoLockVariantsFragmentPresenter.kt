/*
 * Presenter for a PinStateView that routes through SettingsRouterView, which getRouterClass names
 * for the base class. Its first attach adds nothing beyond the base behaviour.
 */
package com.peldavo.app.ui.settings

import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.InjectViewState

@InjectViewState
class AutoLockVariantsFragmentPresenter :
            BaseAppRoutablePresenter<PinStateView, SettingsRouterView>() {

    override fun getRouterClass(): Class<SettingsRouterView> = SettingsRouterView::class.java


    override fun injectDependencies() {
        appComponent.injectAutoLockVariantsFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

    }
}
