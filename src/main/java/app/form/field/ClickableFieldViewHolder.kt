/*
 * Shows a tappable row with a title, a value text and an optional description. ClickableFieldItem
 * supplies the text and the click callback, and RequirementFieldsAdapter creates it for view types
 * 2 to 5.
 */
package app.form.field

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SimpleFieldBinding
import com.peldavo.app.data.model.CustomRequirementField

class ClickableFieldViewHolder(private val binding: SimpleFieldBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        field: CustomRequirementField,
        value: String?,
        required: Boolean,
        onFieldClicked: () -> Unit
    ) {
        // An empty or null description hides the group. VISIBLE is restored explicitly because the
        // holder may be recycled from a row that hid it.
        if (field.description.isNullOrEmpty()) binding.descriptionGroup.visibility = View.GONE
        else {
            binding.descriptionGroup.visibility = View.VISIBLE
           binding.descriptionView.text = field.description
        }
        // Required fields get an asterisk after the title, so a title Age becomes Age*.
        binding.titleView.text = "${field.title}${if (required) "*" else ""}"
        binding.valueView.text = value
        // Only clickableView is clickable, and rebinding replaces the previous listener.
        binding.clickableView.setOnClickListener { onFieldClicked() }

    }

    companion object {

        fun create(parent: ViewGroup): ClickableFieldViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = SimpleFieldBinding.inflate(inflater, parent, false)
            return ClickableFieldViewHolder(binding)
        }
    }
}
