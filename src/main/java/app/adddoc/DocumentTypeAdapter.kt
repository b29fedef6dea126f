/*
 * Adapts a replaceable list of AdapterDocumentType values to RecyclerView rows. Each row comes
 * from a DocumentTypeViewHolder that reports taps through the shared click callback.
 */
package app.adddoc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.app.ui.main.adddoc.AdapterDocumentType

class DocumentTypeAdapter(private val onClickListener: (AdapterDocumentType) -> Unit) : RecyclerView.Adapter<DocumentTypeViewHolder>() {
  /**
   * The adapter owns this list, and only setDocumentTypes changes it.
   */
  private val documentTypes = mutableListOf<AdapterDocumentType>()

  override fun onBindViewHolder(holder: DocumentTypeViewHolder, position: Int) {
    holder.bind(documentTypes[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentTypeViewHolder {
    // attachToRoot is false because RecyclerView attaches the row view itself.
    val view = LayoutInflater.from(parent.context).inflate(R.layout.folio_doc_item_add_document, parent, false)
    return DocumentTypeViewHolder(view, onClickListener)
  }

  override fun getItemCount() = documentTypes.size

  fun setDocumentTypes(types: List<AdapterDocumentType>) {
    documentTypes.clear()
    documentTypes.addAll(types)
    // Every row is rebound with no diffing, so divider positions are recomputed for the new list.
    notifyDataSetChanged()
  }
}
