package com.peldavo.app.ui.registration

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this class by its name at runtime.
class `RegistrationWelcomeFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Moxy calls this to build the view state the presenter sends commands through.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return RegistrationProfileViewState()
    }
}
