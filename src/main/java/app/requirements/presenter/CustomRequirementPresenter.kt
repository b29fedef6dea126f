/*
 * Relays each requirement-field callback, including a null value, to every listener subscribed
 * through PresenterBase, in the order the calls arrive.
 */
package app.requirements.presenter

import app.di.providers.RequirementListener
import com.peldavo.app.data.model.CustomRequirementField

class CustomRequirementPresenter : PresenterBase<RequirementListener>(),
                                   RequirementListener {

    override fun onRequirementField(requirementField: CustomRequirementField, value: String?) {
        postAction { it.onRequirementField(requirementField, value) }
    }
}
