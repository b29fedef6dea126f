/*
 * Holds a row's name label and marker image, which are looked up once when the holder is built.
 * bind sets the name from WalletGroupNames and shows the marker only for the current type.
 */
package app.ui.documenttype

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.core.common.model.WalletGroupType
import app.wallet.group.WalletGroupNames

/**
 * View holder for a row that displays a document type.
 */
class DocumentTypeViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    private val nameText = itemView.findViewById<TextView>(R.id.documentGroupName)
    private val markerImage = itemView.findViewById<ImageView>(R.id.currentDocumentTypeMarker)

    /**
     * Displays the given document type.
     */
    fun bind(documentType: WalletGroupType, bound: Boolean) {
        nameText.setText(WalletGroupNames.getName(documentType))

        // INVISIBLE, not GONE, keeps the marker's space, so the row's layout is the same whether
        // it is current or not.
        markerImage.visibility = if (bound) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }
}
