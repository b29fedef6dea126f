/*
 * Shows address items in a RecyclerView and checks the row whose id equals the selected id. Every
 * new view holder gets the current listener. Each setter replaces its piece of state and redraws
 * the whole list.
 */
package address

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di.providers.TimeListener
import app.ui.util.inflateItemView
import com.calrilin.R
import com.peldavo.app.ui.main.profile.adapter.AddressItem

class AddressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<AddressItem> = emptyList()
    private var selectedId: Long? = null

    private var listener: TimeListener? = null
    private var listenerVersion = 0

    private fun getItem(i: Int) = items[i]

    fun setListener(listener: TimeListener?) {
        this.listener = listener
        listenerVersion++
        notifyDataSetChanged()
    }

    fun setItems(value: List<AddressItem>) {
        this.items = value
        notifyDataSetChanged()
    }

    fun setSelectedId(selectedId: Long?) {
        this.selectedId = selectedId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The listener version doubles as the view type. After setListener bumps it, old holders no
     * longer match, so onCreateViewHolder builds new ones carrying the new listener.
     */
    override fun getItemViewType(position: Int): Int = listenerVersion

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as AddressViewHolder).bind(item, item.id == selectedId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AddressViewHolder(
            inflateItemView(
                R.layout.list_item_address_choose,
                parent
            ), listener
        )
    }
}
