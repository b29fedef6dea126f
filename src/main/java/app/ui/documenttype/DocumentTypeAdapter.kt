/*
 * Shows each WalletGroupType from a fixed list as one row, marks the row whose item is the current
 * type, and passes taps back through the callback. The click listener is set once per holder when
 * it is created, and each bind only updates that holder's content.
 */
package app.ui.documenttype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.core.common.model.WalletGroupType

/**
 * Adapter for document type list
 */
class DocumentTypeAdapter(
        private val items: List<WalletGroupType>,
        private val currentDocumentType: WalletGroupType,
        private val onClickListener: (WalletGroupType) -> Unit) 
    : RecyclerView.Adapter<DocumentTypeViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentTypeViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(R.layout.item_change_type, parent, false)
        val holder = DocumentTypeViewHolder(view)

        view.setOnClickListener { itemView -> handleItemClick(holder, itemView) }

        return holder
    }

    override fun onBindViewHolder(holder: DocumentTypeViewHolder, position: Int) {
        val documentType = items[position]
        // Compares by identity, not equals, so only the very same instance passed in as current
        // gets the marker.
        val bound = documentType === currentDocumentType
        
        holder.bind(documentType, bound)
    }

    private fun handleItemClick(holder: DocumentTypeViewHolder, itemView: View) {
        // Reads the holder's position at click time, so a recycled row reports the item it shows
        // now.
        val adapterPosition = holder.adapterPosition
        
        // NO_POSITION means the row has no item at present, so the tap is dropped.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            onClickListener(items[adapterPosition])
        }
    }
}
