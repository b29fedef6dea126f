/*
 * Builds a fixed list of rows from an inquiry requirement: an optional description row first, then
 * one row per custom field in order. Each field row is marked required when its name is in
 * requiredFieldNames, and it starts from the matching entry in fieldValuesMap. A name-to-position
 * map lets setFieldValue change one row's value and redraw only that row. Each row supplies its
 * own view type and binds itself, while onCreateViewHolder turns those types into holders. Text,
 * enum, numeric and date rows report through onTextChanged; boolean rows report name and value
 * through onBooleanChanged.
 */
package com.peldavo.app.ui.main.requests.custom

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.peldavo.app.data.model.CustomFieldType
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.InquiryRequirementInfoName

class CustomRequirementAdapter(private val requirement: InquiryRequirement,
                               val listener: Listener,
                               fieldValuesMap: Map<String, FieldValue?>
) : RecyclerView.g_2<RecyclerView.c0>() {

    private val customDescription: String? =
        requirement.infos.find { it.infoName == InquiryRequirementInfoName.CUSTOM_DESCRIPTION }?.value
    private val positionByFieldName = mutableMapOf<String, Int>()

    private val items: List<CustomItem> = mutableListOf<CustomItem>().apply {
        var position = 0
        // A description shifts every field row down by one. For example, the first field sits at
        // position 1 instead of 0.
        if (customDescription != null) {
            add(DescriptionItem(customDescription))
            positionByFieldName[""] = position // define position 0 for description
            position++
        }

        requirement.customFields.forEach { field ->
            val fieldRequired = requirement.requiredFieldNames.contains(field.name)
            val fieldValue = fieldValuesMap[field.name]
            when (field.type) {
                CustomFieldType.TEXT -> add(TextItem(field, fieldRequired, fieldValue) {
                    listener.onTextChanged(it)
                })
                CustomFieldType.ENUM -> add(EnumItem(field, fieldRequired, fieldValue) {
                    listener.onTextChanged(it)
                })
                CustomFieldType.NUMERIC -> add(NumericItem(field, fieldRequired, fieldValue) {
                    listener.onTextChanged(it)
                })
                CustomFieldType.DATE -> add(DateItem(field, fieldRequired, fieldValue) {
                    listener.onTextChanged(it)
                })
                CustomFieldType.BOOLEAN -> add(BooleanItem(field, fieldRequired, fieldValue) { fName, value ->
                    listener.onBooleanChanged(fName, value)
                })
            }
            // Every field takes a position. If a field name appears twice, the map keeps only the
            // later position.
            positionByFieldName[field.name] = position
            position++
        }
    }

    fun setFieldValue(fieldName: String, str: String?) {
        // An unknown name gives null here, so nothing is set and nothing is redrawn.
        val item = positionByFieldName[fieldName]?.let { this.items[it] }
        item?.fieldValue?.setValue(str)
        // The row is redrawn whenever it exists, even if it has no FieldValue to update.
        item?.let { notifyItemChanged(positionByFieldName[fieldName]!!) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(i: Int): Int {
        return items[i].viewType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.c0, i: Int) {
        items[i].bind(viewHolder)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.c0 {
        // 1: description, 2..5: simple fields, 6: boolean field
        when (i) {
            1 -> return DescriptionViewHolder.create(viewGroup)
            2, 3, 4, 5 -> return SimpleFieldViewHolder.create(viewGroup)
            6 -> return BooleanViewHolder.create(viewGroup)
        }

        // Any view type other than 1 to 6 ends here.
        throw IllegalArgumentException("Unknown view type")
    }

    interface Listener {
        fun onTextChanged(fieldName: String)
        fun onBooleanChanged(fieldName: String, value: Boolean)
    }
}
