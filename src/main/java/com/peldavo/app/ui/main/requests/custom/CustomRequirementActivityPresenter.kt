/*
 * Chooses the first screen for a custom requirement once, when the view first attaches, by looking
 * for a requirement-type info that maps to INDIRECT.
 */
package com.peldavo.app.ui.main.requests.custom

import app.form.field.OneExecutionRequirementView
import app.form.field.RequirementFieldsView
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.InquiryRequirementInfoName
import com.peldavo.app.ui.BaseAppRouterPresenter
import moxy.InjectViewState

@InjectViewState
class CustomRequirementActivityPresenter(private val requirement: InquiryRequirement) : BaseAppRouterPresenter<RequirementFieldsView, OneExecutionRequirementView>() {

    override fun inject() {
        appComponent.injectCustomRequirementActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // An indirect requirement type is completed in the web view, any other one in the field screen
        val indirectTypeInfo = requirement.infos
            .firstOrNull {
                it.infoName == InquiryRequirementInfoName.CUSTOM_REQUIREMENT_TYPE &&
                        CustomRequirementType.fromName(it.value) == CustomRequirementType.INDIRECT
            }
        // route only checks whether a matching info with a value was found: an INDIRECT type leads
        // to showSubmitted, while a non-indirect type or no type info leads to closeScreen.
        route(indirectTypeInfo?.value)
    }

    private fun route(routeTo: String?) {
        if (routeTo != null) {
            router.showSubmitted()
        } else {
            router.closeScreen()
        }
    }

}
