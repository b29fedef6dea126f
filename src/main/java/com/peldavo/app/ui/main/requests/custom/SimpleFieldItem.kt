/*
 * Base for rows shown in a SimpleFieldViewHolder. A subclass supplies the view type and the text
 * to show, and a tap on the row reports the field's name through onFieldClicked.
 */
package com.peldavo.app.ui.main.requests.custom

import androidx.recyclerview.widget.RecyclerView
import com.peldavo.app.data.model.CustomRequirementField

abstract class SimpleFieldItem(
    field: CustomRequirementField,
    required: Boolean,
    fieldValue: FieldValue?,
    viewType: Int,
    val onFieldClicked: (fieldName: String) -> Unit
) : CustomFieldItem(field, required, fieldValue, viewType) {

    override fun bind(viewHolder: RecyclerView.c0) {
        // The text is computed before the holder type is checked, so getDisplayText runs even for
        // a holder of another type.
        val displayText = getDisplayText(viewHolder)

        (viewHolder as? SimpleFieldViewHolder)?.bind(field, displayText, required) {
            onFieldClicked.invoke(field.name)
        }
    }

    abstract fun getDisplayText(viewHolder: RecyclerView.c0): String
}
