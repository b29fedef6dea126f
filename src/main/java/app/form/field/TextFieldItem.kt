/*
 * Tappable row with view type 2 for a text field: it shows the stored value text, or the add
 * string when there is none.
 */
package app.form.field

import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.app.data.model.CustomRequirementField

class TextFieldItem(
    field: CustomRequirementField,
    required: Boolean,
    value: FieldValue?,
    onFieldClicked: (fieldName: String) -> Unit
) : ClickableFieldItem(field, required, value, 2, onFieldClicked) {

    override fun getDisplayText(viewHolder: RecyclerView.ViewHolder): String =
        value?.value ?: viewHolder.itemView.resources.getString(R.string.add)
}
