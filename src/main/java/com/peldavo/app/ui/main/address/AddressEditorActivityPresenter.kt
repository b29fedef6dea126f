/*
 * Keeps the address id given at construction and, on the first view attach only, asks the router
 * to show the editor fragment for that id, null included.
 */
package com.peldavo.app.ui.main.address

import address.AddressFullView
import address.AddressSelectView
import com.peldavo.app.ui.BaseAppRouterPresenter
import moxy.InjectViewState

@InjectViewState
class AddressEditorActivityPresenter(private val addressId: Long?) :
    BaseAppRouterPresenter<AddressFullView, AddressSelectView>() {
    override fun injectDependencies() {
        appComponent.injectAddressEditorActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        router.showEditorFragment(addressId)
    }
}
