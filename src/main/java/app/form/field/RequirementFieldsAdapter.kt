/*
 * Builds the rows of a requirement form and feeds them to a RecyclerView. The init block turns the
 * requirement into FormItems in display order: an optional description first, then one row per
 * supported custom field. It records each row's position by field name in fieldsIndexMap.
 * onCreateViewHolder picks a holder by the row's viewType, onBindViewHolder lets the row fill it,
 * and updateFieldValue uses the index map to change one row's value and redraw only that row.
 */
package app.form.field

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.peldavo.app.data.model.CustomFieldType
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.InquiryRequirementInfoName

class RequirementFieldsAdapter(
    val requirement: InquiryRequirement,
    val listener: FieldChangeListener,
    fieldValuesMap: Map<String, FieldValue>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val description: String?
    private val fieldsIndexMap = mutableMapOf<String, Int>()
    private val fields: MutableList<FormItem>

    /**
     * Unknown names are ignored. For a known row the value text is set in place only if the row
     * has a value object, but the row is redrawn either way.
     */
    fun updateFieldValue(fieldName: String, value: String?) {
        fieldsIndexMap[fieldName]?.let {
            fields[it].value?.value = value
            notifyItemChanged(it)
        }
    }

    init {
        description = requirement.infos.find {
            it.infoName == InquiryRequirementInfoName.CUSTOM_DESCRIPTION
        }?.value
        // index counts only rows that were added, so skipped fields leave no gaps; a description
        // plus fields A and B gives positions 0, 1 and 2.
        var index = 0
        fields = mutableListOf<FormItem>().apply {
            description?.let {
                add(DescriptionItem(it))
                // the description row is indexed under an empty key
                fieldsIndexMap[""] = index++
            }
            requirement.customFields.forEach { field ->

                val required = requirement.requiredFields.find { it == field.name } != null
                val fieldValue = fieldValuesMap[field.name]
                // field.type must be set; a null type throws here.
                when (field.type!!) {
                    CustomFieldType.ENUM -> add(SelectFieldItemAdapter(field, required, fieldValue) {
                        listener.onTextChanged(it)
                    })
                    CustomFieldType.TEXT -> add(TextFieldItem(field, required, fieldValue) {

                        listener.onTextChanged(
                            it
                        )

                    })
                    CustomFieldType.NUMERIC -> add(NumericFieldItem(field, required, fieldValue) {

                        listener.onTextChanged(
                            it
                        )

                    })
                    CustomFieldType.DATE -> add(DateFieldItem(field, required, fieldValue) {
                        listener.onTextChanged(it)
                    })
                    CustomFieldType.BOOLEAN ->
                        add(BooleanFieldItem(field, required, fieldValue) { fieldName, value ->
                            listener.onCheckChanged(fieldName, value)
                        })
                    else -> {
                        // Unsupported types get no row and no index entry, because return@forEach
                        // skips the index update below.
                        return@forEach
                    }
                }
                fieldsIndexMap[field.name] = index++
            }
        }
    }

    override fun getItemCount() = fields.size

    override fun getItemViewType(position: Int) = fields[position].viewType

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        fields[position].bind(viewHolder)
    }

    interface FieldChangeListener {

        fun onTextChanged(value: String)

        fun onCheckChanged(fieldName: String, value: Boolean)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Types 2 to 5 share the tappable layout; any type not listed throws.
        when (viewType) {
            1 -> DescriptionViewHolder.create(parent)
            2, 3, 4, 5 -> ClickableFieldViewHolder.create(parent)
            6 -> CheckBoxViewHolder.create(parent)
            else -> throw IllegalArgumentException("Unknown view type")
        }.let {
            return it
        }
    }

}
