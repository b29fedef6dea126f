/*
 * Turns the result string from the custom requirement page into a single CUSTOM_DATA field, hands
 * it to the injected CustomDataPresenter and closes the screen. On back it resets that manager
 * instead. customRequirementManager is filled by injectDependencies, so that must run before
 * submitCustomData or onBackPressed.
 */
package com.peldavo.app.ui.webview.indirect

import app.identity.request.PaymentView
import app.requirements.presenter.CustomDataPresenter
import app.screen.contract.BaseDocumentView
import com.peldavo.app.data.model.CustomRequirementData
import com.peldavo.app.data.model.CustomRequirementFieldData
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.InjectViewState

@InjectViewState
class CustomRequirementIndirectFragmentPresenter :
    BaseAppRoutablePresenter<BaseDocumentView, PaymentView>() {

    override fun getViewClass(): Class<PaymentView> {
        return PaymentView::class.java
    }

    /**
     * Assigned through the app component in injectDependencies; reading it before then throws.
     */
    lateinit var customRequirementManager: CustomDataPresenter

    override fun injectDependencies() {
        getAppComponent().injectCustomRequirementIndirectFragmentPresenter(this)
    }

    fun submitCustomData(payload: String) {
        // The whole payload becomes one field value without being parsed.
        customRequirementManager.onData(
            CustomRequirementData(
                listOf(CustomRequirementFieldData("CUSTOM_DATA", payload)),
            ),
        )
        viewState.navigateBackOrFinish()
    }

    override fun onBackPressed(): Boolean {
        // The manager is reset before navigating, the same notify-then-navigate order that
        // submitCustomData uses; the value from super is what gets returned.
        customRequirementManager.onReset()
        viewState.navigateBackOrFinish()
        return super.onBackPressed()
    }

    companion object
}
