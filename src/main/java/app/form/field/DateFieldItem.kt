/*
 * Tappable date row with view type 4: it shows the stored date in an English-locale day month year
 * pattern, or the select string when no date is set.
 */
package app.form.field

import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.app.data.model.CustomRequirementField
import java.text.SimpleDateFormat
import java.util.Locale

class DateFieldItem(
    field: CustomRequirementField,
    required: Boolean,
    value: FieldValue?,
    onFieldClicked: (fieldName: String) -> Unit
) : ClickableFieldItem(field, required, value, 4, onFieldClicked) {

    private val dateFormatPattern = "dd MMM yyyy"
    /**
     * Each item owns its formatter, so no SimpleDateFormat instance is shared between items.
     */
    private val dateFormat = SimpleDateFormat(dateFormatPattern, Locale.ENGLISH)

    override fun getDisplayText(viewHolder: RecyclerView.ViewHolder): String =
        value?.dateValue?.let { dateFormat.format(it) }
            ?: viewHolder.itemView.resources.getString(R.string.select)
}
