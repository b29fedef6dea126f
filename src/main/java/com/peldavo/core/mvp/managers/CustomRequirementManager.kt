/*
 * Relays the end of a custom requirement flow, either finished with its data or canceled, to every
 * listener currently subscribed.
 */
package com.peldavo.core.mvp.managers

import com.peldavo.app.data.model.CustomRequirementData
import com.peldavo.app.data.mvp.CustomRequirementListener

class CustomRequirementManager: MvpManager<CustomRequirementListener>(), CustomRequirementListener {
    override fun onFinished(data: CustomRequirementData) = postAction {
        it.onFinished(data)
    }
    override fun onCanceled() = postAction {
        it.onCanceled()
    }
}
