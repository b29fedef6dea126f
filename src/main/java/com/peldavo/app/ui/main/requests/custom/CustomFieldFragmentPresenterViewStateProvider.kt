/*
 * Gives Moxy a CustomFieldViewState as the view state through which CustomFieldFragmentPresenter's
 * commands pass.
 */
package com.peldavo.app.ui.main.requests.custom

import app.form.field.CustomFieldViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CustomFieldFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return CustomFieldViewState()
    }
}
