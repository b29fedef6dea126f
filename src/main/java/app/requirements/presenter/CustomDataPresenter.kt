package app.requirements.presenter

import app.di.providers.CustomDataListener
import com.peldavo.app.data.model.CustomRequirementData

/**
 * Acts as a CustomDataListener and relays each call to the subscribed listeners.
 */
class CustomDataPresenter : PresenterBase<CustomDataListener>(),
                            CustomDataListener {

    override fun reset() {
        postAction { it.reset() }
    }

    override fun showData(requirementData: CustomRequirementData) {
        postAction { it.showData(requirementData) }
    }
}
