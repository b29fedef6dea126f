/*
 * Form row of view type 1 that carries no field value and writes its text into a
 * DescriptionViewHolder.
 */
package app.form.field

import androidx.recyclerview.widget.RecyclerView

class DescriptionItem(private val description: String) : FormItem(1, null) {

    override fun bind(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? DescriptionViewHolder)?.setDescription(
            description
        )
    }
}
