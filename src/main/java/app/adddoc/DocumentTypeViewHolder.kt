/*
 * Binds one AdapterDocumentType to a grid cell button. The button gets an icon and title chosen by
 * exhaustive when mappings over the enum. Dividers are set from the adapter position, so the cells
 * form a two-column grid. Taps go to the callback that DocumentTypeAdapter passes in.
 */
package app.adddoc

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.app.ui.main.adddoc.AdapterDocumentType
import com.peldavo.app.ui.main.adddoc.AdapterDocumentType.*

class DocumentTypeViewHolder(
  item: View,
  private val onClickListener: (AdapterDocumentType) -> Unit
) : RecyclerView.ViewHolder(item) {
  // Views are looked up once here and reused on every bind.
  private val itemButton = item.findViewById<Button>(R.id.itemButton)

  private val topDivider = item.findViewById<View>(R.id.topDivider)
  private val endDivider = item.findViewById<View>(R.id.endDivider)

  // adapterPosition is NO_POSITION while the holder is being removed or is not yet laid out; taps
  // in that window are ignored.
  private fun onItemClick(holder: DocumentTypeViewHolder, docType: AdapterDocumentType, view: View) {
    if (holder.adapterPosition != RecyclerView.NO_POSITION) {
      onClickListener(docType)
    }
  }

  // Both mappings are exhaustive over the enum, so a new constant will not compile until it is
  // mapped here and in titleResource. Residence permit, identification card and MY_IDS share one
  // icon.
  private fun iconResource(type: AdapterDocumentType) = when (type) {
    RESIDENCE_PERMIT, IDENTIFICATION_CARD, MY_IDS -> R.drawable.ic_document_id
    FAMILY_IDS -> R.drawable.ic_family_ids
    PASSPORT -> R.drawable.ic_passport_id
    DRIVER_LICENSE -> R.drawable.ic_driver_licence
    ELECTION_CARD -> R.drawable.ic_election_card
    LOYALTY_CARD -> R.drawable.ic_loyalty_card
    GIFT_CARD -> R.drawable.ic_gift_card
    SOCIAL_SECURITY_CARD -> R.drawable.ic_social_security_card
    MEDICAL_CARD -> R.drawable.ic_medical_card
    CREDIT_CARD -> R.drawable.ic_bank_card
    MEMBERSHIP_CARD -> R.drawable.ic_membership_card
    OTHER -> R.drawable.ic_other_card
  }

  private fun titleResource(type: AdapterDocumentType) = when (type) {
    RESIDENCE_PERMIT -> R.string.id_type_residence_permit
    IDENTIFICATION_CARD -> R.string.id_type_identification_card
    MY_IDS -> R.string.folio_doc_my_ids
    FAMILY_IDS -> R.string.folio_doc_family_ids
    PASSPORT -> R.string.passport
    DRIVER_LICENSE -> R.string.id_type_dl
    ELECTION_CARD -> R.string.id_type_election_card
    LOYALTY_CARD -> R.string.loyalty_card
    GIFT_CARD -> R.string.folio_doc_gift_card
    SOCIAL_SECURITY_CARD -> R.string.loyalty_type_social_security_card
    MEDICAL_CARD -> R.string.medical_health_card
    CREDIT_CARD -> R.string.custom_doc_credit_card
    MEMBERSHIP_CARD -> R.string.custom_doc_membership_card
    OTHER -> R.string.documents_other
  }

  // Items are laid out in a grid of two per row: the first row shows a top divider,
  // the left column shows an end divider.
  private fun updateDividers() {
    val index = adapterPosition
    val documentsOnRow = 2

    // Top divider example: positions 0 and 1 show it; position 2 and later, and NO_POSITION (-1),
    // hide it.
    topDivider.visibility = if (index in 0 until documentsOnRow) View.VISIBLE else View.INVISIBLE

    // Traced examples: index 0 gives true, 1 gives false, 2 gives true (2 != 1 and 2 % 2 == 0),
    // and 3 gives false. For -1, the remainder -1 % 2 is -1, so the result is false.
    val endDividerVisible = index == 0 || index != documentsOnRow - 1 && index % documentsOnRow == 0
    endDivider.visibility = if (endDividerVisible) View.VISIBLE else View.INVISIBLE
  }

  // The listener is replaced on each bind so a tap reports the item last bound, not one from a
  // recycled row.
  fun bind(docType: AdapterDocumentType) {
    itemButton.setText(titleResource(docType))
    itemButton.setCompoundDrawablesWithIntrinsicBounds(0, iconResource(docType), 0, 0)
    itemButton.setOnClickListener { view -> onItemClick(this, docType, view) }
    updateDividers()
  }
}
