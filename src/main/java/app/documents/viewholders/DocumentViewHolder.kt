/*
 * Base holder that stores the bound document and turns its processing or verification state into
 * one of three abstract status calls that subclasses render.
 */
package app.documents.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.document2.Document
import app.document2.IdentityDocument
import app.documents.notifications.DocumentStatusManager
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.docentity.DocumentVerification
import com.galroro.sdk.docentity.PendingDocument
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.main.contacts.AdapterDocumentWrapper

abstract class DocumentViewHolder(
    itemView: View,
    private val documentStatusManager: DocumentStatusManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set on every bind and read by subclasses; it stays null until the first bind.
     */
    var document: Document? = null
        private set

    /**
     * For pending documents the status manager decides: Ready hides the overlay, InProgress shows
     * progress, and Alert or NotProcessed show the alert. Any other status calls none of the
     * three, so the previous overlay stays. Other documents show the alert only when they are
     * identity documents in the MY_ID group whose verifications are null or lack FACE.
     */
    open fun bind(adapterDocumentWrapper: AdapterDocumentWrapper, document: Document) {
        this.document = document

        if (document is PendingDocument) {
            val status = documentStatusManager.getStatus(document.id)
            when (status) {
                is PendingDocumentStatus.Ready -> hideStatus()
                is PendingDocumentStatus.InProgress -> showProgressState()
                is PendingDocumentStatus.Alert, is PendingDocumentStatus.NotProcessed -> showAlertState()
                else -> Unit
            }
        } else {
            if (document is IdentityDocument &&
                document.verifications?.contains(DocumentVerification.FACE) != true &&
                adapterDocumentWrapper.documentGroup === DocumentGroup.MY_ID
            ) {
                showAlertState()
            } else hideStatus()
        }
    }

    abstract fun showAlertState()

    abstract fun showProgressState()

    abstract fun hideStatus()
}
