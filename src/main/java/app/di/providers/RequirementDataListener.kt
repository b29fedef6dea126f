/*
 * Callbacks that receive a CustomRequirementData value or a reset signal.
 */
package app.di.providers

import com.peldavo.app.data.model.CustomRequirementData

interface RequirementDataListener {
    fun onReset()
    fun onData(data: CustomRequirementData)
}
