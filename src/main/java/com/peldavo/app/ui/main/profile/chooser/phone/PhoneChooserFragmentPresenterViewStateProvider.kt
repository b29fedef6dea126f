/*
 * Supplies ItemsViewState as the view state that Moxy uses for PhoneChooserFragmentPresenter's
 * chooser commands.
 */
package com.peldavo.app.ui.main.profile.chooser.phone

import app.chooser.ItemsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PhoneChooserFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ItemsViewState()
    }
}
