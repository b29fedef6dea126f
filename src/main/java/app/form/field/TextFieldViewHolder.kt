package app.form.field

import app.ui.binding.TextFieldBinding
import com.peldavo.app.data.model.CustomRequirementField

/**
 * Free-text input for one custom field: the title (with an asterisk when required) is the hint and
 * the current value, if any, is the starting text.
 */
open class TextFieldViewHolder(
    private val binding: TextFieldBinding,
    val field: CustomRequirementField,
    val required: Boolean,
    value: String?
) : FieldViewHolder() {

    val editText = binding.editText

    init {
        binding.textInputLayout.hint = "${field.title ?: ""}${if (required) "*" else ""}"
        editText.setText(value)
    }

    override fun setError(message: String?) {
        binding.textInputLayout.error = message
    }
}
