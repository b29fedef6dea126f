/*
 * Supplies an InquiryViewState as the view state for the requirement screen's presenter.
 */
package com.peldavo.app.ui.main.requests.custom

import app.form.field.InquiryViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CustomRequirementFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = InquiryViewState()
}
