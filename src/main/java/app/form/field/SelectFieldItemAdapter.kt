package app.form.field

import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.app.data.model.CustomRequirementField

/**
 * Row of an ENUM field (view type 5): shows the chosen option, or the "select" prompt when none is
 * chosen; a click opens the field's own screen.
 */
class SelectFieldItemAdapter(
    field: CustomRequirementField,
    required: Boolean,
    value: FieldValue?,
    onFieldClicked: (fieldName: String) -> Unit
) : ClickableFieldItem(field, required, value, 5, onFieldClicked) {

    override fun getDisplayText(viewHolder: RecyclerView.ViewHolder): String =
        value?.value ?: viewHolder.itemView.resources.getString(R.string.select)
}
