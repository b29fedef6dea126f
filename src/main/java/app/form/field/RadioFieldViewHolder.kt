package app.form.field

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.peldavo.app.data.model.CustomRequirementField

/**
 * Choice input for one ENUM custom field, built into the layout_custom_field_enum view: a title
 * (with an asterisk when required) and one radio button per option. The field model carries its
 * options only in pattern, as the alternatives of the regex that validates the value ("a|b|c"),
 * so each alternative is one option. Picking an option reports it at once.
 */
class RadioFieldViewHolder(
    view: View,
    val field: CustomRequirementField,
    val required: Boolean,
    currentValue: String?,
    onValueChanged: (String?) -> Unit
) : FieldViewHolder() {

    private val titleView = TextView(view.context)

    init {
        val container = view as ViewGroup
        titleView.text = "${field.title ?: ""}${if (required) "*" else ""}"
        container.addView(titleView)
        val group = RadioGroup(view.context)
        val options = field.pattern?.trim('^', '$', '(', ')')?.split('|')?.filter { it.isNotEmpty() } ?: emptyList()
        for (option in options) {
            val button = RadioButton(view.context)
            button.id = View.generateViewId()
            button.text = option
            group.addView(button)
            // The current value starts checked; the listener is attached afterwards.
            if (option == currentValue) group.check(button.id)
        }
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            onValueChanged(radioGroup.findViewById<RadioButton>(checkedId)?.text?.toString())
        }
        container.addView(group)
    }

    override fun setError(message: String?) {
        titleView.error = message
    }
}
