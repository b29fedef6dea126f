/*
 * Adapter row: viewType picks the holder, bind fills it, and value may be null.
 */
package app.form.field

import androidx.recyclerview.widget.RecyclerView

abstract class FormItem(val viewType: Int, val value: FieldValue?) {
    abstract fun bind(viewHolder: RecyclerView.ViewHolder)
}
