/*
 * Keeps the chooser arguments taken from the launching intent and passes them to the router in
 * onFirstViewAttach. Moxy calls that method once per presenter instance, so the list fragment is
 * requested only on this presenter's first view attach.
 */
package com.peldavo.app.ui.main.profile.chooser.phone

import com.peldavo.app.ui.BaseAppRouterPresenter
import moxy.InjectViewState
import phonechooser.PhoneChooserRouter
import cg.PhoneChooserView

@InjectViewState
class PhoneChooserActivityPresenter(
    private val phones: ArrayList<String>,
    private val selectedPhone: String?,
    private val allowEdit: Boolean
) : BaseAppRouterPresenter<PhoneChooserView, PhoneChooserRouter>() {

    override fun injectDependencies() {
        appComponent.injectPhoneChooserActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        router.openPhoneChooserFragment(phones, selectedPhone, allowEdit)
    }

}
