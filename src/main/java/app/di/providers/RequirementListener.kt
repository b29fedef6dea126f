package app.di.providers

import com.peldavo.app.data.model.CustomRequirementField

/**
 * Delivers one field at a time, with its value always passed as a String.
 */
interface RequirementListener {
    fun onRequirementField(field: CustomRequirementField, value: String)
}
