/*
 * Shows wallet groups, each paired with an availability flag, in a list whose order can be
 * changed. Touching down on a row reports its holder to the constructor callback. moveItem
 * reorders the backing list and notifies the list, while setGroups replaces the list entirely.
 */
package app.wallet.organize

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.core.common.model.WalletGroupType
import java.util.Collections

class WalletGroupAdapter(
    private val onTouchListener: (WalletGroupViewHolder) -> Unit,
) : RecyclerView.Adapter<WalletGroupViewHolder>() {
    /**
     * Each pair holds a group type and whether it is available, and list indexes match adapter
     * positions.
     */
    private val groups = mutableListOf<Pair<WalletGroupType, Boolean>>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletGroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_organize, parent, false)
        return WalletGroupViewHolder(view).apply {
            // The listener is set once per created holder and reads the holder's position only at
            // touch time, so it still works after the holder is rebound.
            itemView.setOnTouchListener { _, event ->
                handleItemTouch(
                    this,
                    itemView,
                    event,
                )
            }
        }
    }

    override fun onBindViewHolder(holder: WalletGroupViewHolder, position: Int) {
        holder.bind(groups[position])
    }

    override fun getItemCount() = groups.size

    fun setGroups(items: List<Pair<WalletGroupType, Boolean>>) {
        groups.clear()
        groups.addAll(items)
        // Full refresh, since the new list may differ from the old one in any way.
        notifyDataSetChanged()
    }

    // Moves the item one step at a time so the items in between keep their order
    fun moveItem(from: Int, to: Int) {
        when {
            // Moving from 1 to 3 swaps 1 with 2 and then 2 with 3. The item lands at 3, and the
            // items that were at 2 and 3 each shift up by one.
            from < to -> {
                for (index in from until to) {
                    Collections.swap(groups, index, index + 1)
                }
            }
            // Moving from 3 to 1 swaps 3 with 2 and then 2 with 1. When from equals to, neither
            // branch runs.
            to + 1 <= from -> {
                for (index in from downTo to + 1) {
                    Collections.swap(groups, index, index - 1)
                }
            }
        }
        notifyItemMoved(from, to)
    }

    private fun handleItemTouch(
        holder: WalletGroupViewHolder,
        view: View,
        event: MotionEvent,
    ): Boolean {
        return when {
            // A holder with no adapter position ignores touches.
            holder.adapterPosition == RecyclerView.NO_POSITION -> false
            else -> when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onTouchListener(holder)
                    // Only ACTION_DOWN is consumed, and every other event returns false.
                    true
                }
                else -> false
            }
        }
    }
}
