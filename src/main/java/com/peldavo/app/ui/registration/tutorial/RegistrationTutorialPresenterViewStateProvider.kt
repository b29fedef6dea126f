/*
 * Supplies Moxy with a new RegistrationTutorialViewState on each getViewState call;
 * RegistrationTutorialPresenter's viewState calls reach the attached view through this object.
 */
package com.peldavo.app.ui.registration.tutorial

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.registration.tutorial.RegistrationTutorialViewState

class `RegistrationTutorialPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return RegistrationTutorialViewState()
    }
}
