/*
 * Gives Moxy a CustomRequirementViewState as the view state through which
 * CustomRequirementActivityPresenter's commands pass.
 */
package com.peldavo.app.ui.main.requests.custom

import app.form.field.CustomRequirementViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CustomRequirementActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return CustomRequirementViewState()
    }
}
