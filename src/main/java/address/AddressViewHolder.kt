/*
 * Binds one address row: a multi-line summary, a radio button that is checked when the row is
 * selected, and edit and choose controls that report the address id to the listener.
 */
package address

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.providers.TimeListener
import app.ui.util.bindViewFromViewHolder as bindView
import com.calrilin.R
import com.peldavo.app.ui.main.profile.adapter.AddressItem

class AddressViewHolder(itemView: View, private val listener: TimeListener?) :
    RecyclerView.ViewHolder(itemView) {

    private val addressSummary: TextView by bindView(R.id.address_summary)
    private val addressChoose: View by bindView(R.id.address_choose)
    private val addressEdit: View by bindView(R.id.address_edit)
    private val addressChosen: RadioButton by bindView(R.id.address_chosen)


    /**
     * Items without an id are not reported for editing. With no listener, every click on the row
     * does nothing.
     */
    private fun onEditClicked(address: AddressItem, v: View) {
        address.id?.let {
            listener?.onDuration(it)
        }
    }

    /**
     * Passes the id even when it is null, unlike onEditClicked.
     */
    private fun onChooseClicked(address: AddressItem, v: View) {
        listener?.onDate(address.id)
    }

    private fun onChosenClicked(address: AddressItem, v: View) {
        listener?.onDate(address.id)
    }

    /**
     * Click handlers are set again on every bind because a recycled holder must capture the newly
     * bound address, not the previous one.
     */
    fun bind(address: AddressItem, selected: Boolean) {
        addressSummary.text = address.formatFullString("\n")
        addressEdit.setOnClickListener { onEditClicked(address, it) }
        addressChoose.setOnClickListener { onChooseClicked(address, it) }
        addressChosen.setOnClickListener { onChosenClicked(address, it) }
        addressChosen.isChecked = selected
    }
}
