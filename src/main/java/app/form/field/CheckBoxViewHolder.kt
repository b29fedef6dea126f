/*
 * Holds a switch row for a boolean field. create inflates the layout and bind fills it. A recycled
 * holder must be fully reset on every bind, so bind sets visibility, checked state, label and
 * listener each time.
 */
package app.form.field

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BooleanFieldBinding
import com.peldavo.app.data.model.CustomRequirementField

class CheckBoxViewHolder private constructor(private val binding: BooleanFieldBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        field: CustomRequirementField,
        value: FieldValue?,
        required: Boolean,
        onValueChanged: (Boolean) -> Unit
    ) {
        // An empty or null description hides the whole group. The else branch must set VISIBLE
        // again, because a recycled row may have been hidden earlier.
        if (field.description.isNullOrEmpty()) binding.descriptionGroup.visibility = View.GONE
        else {
            binding.descriptionGroup.visibility = View.VISIBLE
            binding.descriptionView.text = field.description
        }
        binding.switcher.run {
            // detach the listener so restoring the state does not report a change
            setOnCheckedChangeListener(null)
            // A missing value or a missing booleanValue shows as unchecked.
            isChecked = value?.booleanValue ?: false
            text = "${field.title}${if (required) "*" else ""}"
            setOnCheckedChangeListener { _, isChecked ->
                onValueChanged(isChecked)
            }
        }
    }

    companion object {

        fun create(parent: ViewGroup): CheckBoxViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = BooleanFieldBinding.inflate(inflater, parent, false)
            return CheckBoxViewHolder(binding)
        }
    }
}
