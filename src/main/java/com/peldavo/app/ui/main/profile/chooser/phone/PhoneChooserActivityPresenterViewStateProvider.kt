/*
 * Supplies PhoneChooserViewState as the view state that Moxy uses for
 * PhoneChooserActivityPresenter's view commands.
 */
package com.peldavo.app.ui.main.profile.chooser.phone

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import cg.PhoneChooserViewState

class `PhoneChooserActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return PhoneChooserViewState()
    }
}
