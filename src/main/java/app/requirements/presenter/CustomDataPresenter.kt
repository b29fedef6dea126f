package app.requirements.presenter

import app.di.providers.RequirementDataListener
import com.peldavo.app.data.model.CustomRequirementData

/**
 * Acts as a RequirementDataListener and relays each call to the subscribed listeners.
 */
class CustomDataPresenter : PresenterBase<RequirementDataListener>(),
                            RequirementDataListener {

    override fun onReset() {
        postAction { it.onReset() }
    }

    override fun onData(requirementData: CustomRequirementData) {
        postAction { it.onData(requirementData) }
    }
}
