/*
 * Holds the plain text row for a requirement's description. create inflates the layout without
 * attaching it to the parent, leaving RecyclerView to add it, and setDescription replaces the text
 * on each bind.
 */
package app.form.field

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DescriptionFieldBinding

class DescriptionViewHolder private constructor(private val binding: DescriptionFieldBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun setDescription(description: String) {
        binding.descriptionView.text = description
    }

    companion object {

        fun create(parent: ViewGroup): DescriptionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DescriptionFieldBinding.inflate(inflater, parent, false)
            return DescriptionViewHolder(binding)
        }
    }
}
