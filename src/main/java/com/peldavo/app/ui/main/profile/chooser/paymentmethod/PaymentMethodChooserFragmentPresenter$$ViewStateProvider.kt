/*
 * Supplies Moxy with a new ItemsListViewState for PaymentMethodChooserFragmentPresenter, the view
 * state through which list commands reach the fragment.
 */
package com.peldavo.app.ui.main.profile.chooser.paymentmethod

import app.items.view.ItemsListViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PaymentMethodChooserFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        ItemsListViewState()

}
