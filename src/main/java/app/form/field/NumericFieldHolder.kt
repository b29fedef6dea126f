/*
 * Text field holder that limits the keyboard to numbers, set in init after the superclass
 * constructor has run.
 */
package app.form.field

import android.text.InputType
import app.ui.binding.TextFieldBinding
import com.peldavo.app.data.model.CustomRequirementField

class NumericFieldHolder(
    binding: TextFieldBinding,
    field: CustomRequirementField,
    required: Boolean,
    value: String?
) :  TextFieldViewHolder(binding, field, required, value) {

    init {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
    }
}
