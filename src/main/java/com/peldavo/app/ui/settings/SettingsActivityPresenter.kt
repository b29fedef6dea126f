/*
 * Starts the settings flow: on first view attach it asks the router to show the app-lock choice,
 * and SettingsActivity implements that openAppLock call.
 */
package com.peldavo.app.ui.settings

import com.peldavo.app.ui.BaseAppRouterPresenter
import moxy.InjectViewState

@InjectViewState
class SettingsActivityPresenter : BaseAppRouterPresenter<SettingsCombinedView, SettingsRouterView>() {

    override fun injectDependencies() {
        appComponent.injectSettingsActivityPresenter(this)
    }
    override fun onFirstViewAttach() {
            super.onFirstViewAttach()
            router.openAppLock()
    }
}
