/*
 * List row for a boolean custom field. Its view type 6 is the one the adapter turns into a
 * BooleanViewHolder.
 */
package com.peldavo.app.ui.main.requests.custom

import androidx.recyclerview.widget.RecyclerView
import com.peldavo.app.data.model.CustomRequirementField

class BooleanItem(
    field: CustomRequirementField,
    required: Boolean,
    fieldValue: FieldValue?,
    val onValueChanged: (fieldName: String, value: Boolean) -> Unit
) : CustomFieldItem(field, required, fieldValue, 6) {

    /**
     * A holder of any other type is ignored. Each toggle is reported with the field's name.
     */
    override fun bind(viewHolder: RecyclerView.c0) {
        (viewHolder as? BooleanViewHolder)?.bind(field, fieldValue, required) { isChecked ->
            onValueChanged.invoke(field.name, isChecked)
        }
    }
}
