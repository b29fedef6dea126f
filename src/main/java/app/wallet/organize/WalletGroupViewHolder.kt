/*
 * Shows one group's display name and colors it by availability.
 */
package app.wallet.organize

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.wallet.group.WalletGroupNames
import com.calrilin.R
import com.peldavo.core.common.model.WalletGroupType

class WalletGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val groupName = view.findViewById<TextView>(R.id.organizeGroupName)

    fun bind(group: Pair<WalletGroupType, Boolean>) {
        val (type, isAvailable) = group
        groupName.setText(WalletGroupNames.getName(type))
        // Unavailable groups get the disabled text color, and the color resource is resolved
        // against the item's context on each bind.
        val color = if (isAvailable) R.color.blue_zodiac else R.color.folio_bui_text_black_disabled
        groupName.setTextColor(ContextCompat.getColor(itemView.context, color))
    }
}
