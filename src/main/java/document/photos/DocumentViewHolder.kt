/*
 * Sealed base for the adapter's holders, so binding can switch on holder type.
 */
package document.photos

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class DocumentViewHolder(view: View) : RecyclerView.ViewHolder(view)
