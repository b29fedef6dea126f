/*
 * Tappable row with view type 3 for a numeric field: it shows the stored text value, or the add
 * string when the value or its text is null.
 */
package app.form.field

import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.app.data.model.CustomRequirementField

class NumericFieldItem(
    field: CustomRequirementField,
    required: Boolean,
    value: FieldValue?,
    onFieldClicked: (fieldName: String) -> Unit
) : ClickableFieldItem(field, required, value, 3, onFieldClicked) {

    override fun getDisplayText(viewHolder: RecyclerView.ViewHolder): String = value?.value ?: viewHolder.itemView.resources.getString(R.string.add)
}
