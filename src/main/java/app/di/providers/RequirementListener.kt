package app.di.providers

import com.peldavo.app.data.model.CustomRequirementField

/**
 * Delivers one field at a time with its value as text (null when the field was cleared).
 */
interface RequirementListener {
    fun onRequirementField(field: CustomRequirementField, value: String?)
}
