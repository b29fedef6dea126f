/*
 * Form row for a yes/no field: it binds a CheckBoxViewHolder with view type 6 and reports each
 * toggle together with the field's name through onValueChanged.
 */
package app.form.field

import androidx.recyclerview.widget.RecyclerView
import com.peldavo.app.data.model.CustomRequirementField

class BooleanFieldItem(
    field: CustomRequirementField,
    required: Boolean,
    value: FieldValue?,
    val onValueChanged: (fieldName: String, value: Boolean) -> Unit
) : FieldItem(field, required, value, 6) {

    override fun bind(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? CheckBoxViewHolder)?.bind(
            field,
            value, required
        ) { onValueChanged(field.name, it) }
    }
}
