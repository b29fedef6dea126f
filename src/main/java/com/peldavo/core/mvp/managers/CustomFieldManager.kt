/*
 * Forwards each finished custom field and its possibly null value to every listener currently
 * subscribed to this manager.
 */
package com.peldavo.core.mvp.managers

import com.peldavo.app.data.model.CustomRequirementField
import com.peldavo.app.data.mvp.CustomFieldListener

class CustomFieldManager: MvpManager<CustomFieldListener>(), CustomFieldListener {
    override fun onFinished(data: CustomRequirementField, value: String?) = postAction {
        it.onFinished(data, value)
    }
}
