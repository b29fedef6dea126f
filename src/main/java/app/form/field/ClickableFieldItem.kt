/*
 * Base for tappable form rows: bind gets the subclass's display text, then fills a
 * ClickableFieldViewHolder whose click reports this field's name.
 */
package app.form.field

import androidx.recyclerview.widget.RecyclerView
import com.peldavo.app.data.model.CustomRequirementField

abstract class ClickableFieldItem(
    field: CustomRequirementField,
    required: Boolean,
    value: FieldValue?,
    viewType: Int,
    val onFieldClicked: (fieldName: String) -> Unit
) : FieldItem(field, required, value, viewType) {

    override fun bind(viewHolder: RecyclerView.ViewHolder) {
        val displayText = getDisplayText(viewHolder)
        (viewHolder as? ClickableFieldViewHolder)?.bind(field, displayText, required) {
            onFieldClicked(field.name)
        }
    }

    /**
     * Takes the holder so implementations can load fallback strings from its view's resources.
     */
    abstract fun getDisplayText(viewHolder: RecyclerView.ViewHolder): String
}
