/*
 * Form row backed by a custom field, adding the field itself and whether it is required.
 */
package app.form.field

import com.peldavo.app.data.model.CustomRequirementField

abstract class FieldItem(
    val field: CustomRequirementField,
    val required: Boolean,
    value: FieldValue?,
    viewType: Int
) : FormItem(viewType, value)
