/*
 * Shows a document card with either a thumbnail or a processing placeholder, and keeps a suspended
 * marker in step with the status overlay. bind lets the base class choose and apply a status
 * state, then loads the image, and finally recomputes the marker. Each status override also
 * recomputes the marker, because it depends on whether the status layout is visible.
 */
package app.documents.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.document2.Document
import app.document2.IdentityDocument
import app.documents.notifications.DocumentStatusManager
import app.ui.view.clearColorFilter
import app.ui.view.makeGrayscale
import app.ui.util.DocumentImageLoader
import com.galroro.sdk.docentity.PendingDocument
import com.calrilin.R
import com.squareup.picasso.Picasso
import com.peldavo.app.ui.main.contacts.AdapterDocumentWrapper
import doc.storage.DocumentImageUris
import app.country.CountryRepository

class DocumentImageViewHolder(
    private val context: Context,
    itemView: View,
    private val picasso: Picasso,
    documentStatusManager: DocumentStatusManager,
    private val documentUris: DocumentImageUris,
    countryManager: CountryRepository
) : DocumentViewHolder(itemView, documentStatusManager) {

    private val suspendedView: View = itemView.findViewById(R.id.suspended)
    private val photoView: ImageView = itemView.findViewById(R.id.document_photo)
    private val statusLayout: View = itemView.findViewById(R.id.status_layout)
    private val statusProgress: View = itemView.findViewById(R.id.status_progress)
    private val statusAlert: View = itemView.findViewById(R.id.status_alert)

    init {
        setIsRecyclable(false)
    }

    /**
     * The suspended view is VISIBLE only when the bound document's uploaded is true and the status
     * layout is not VISIBLE. A null document, an uploaded value of false or null, or a visible
     * status layout hides it.
     */
    private fun updateSuspendedVisibility() {
        val statusLayoutVisible = statusLayout.visibility == View.VISIBLE
        val displayed = document?.uploaded != true || statusLayoutVisible
        suspendedView.visibility = if (displayed) View.GONE else View.VISIBLE
    }

    override fun bind(adapterDocumentWrapper: AdapterDocumentWrapper, document: Document) {
        super.bind(adapterDocumentWrapper, document)

        val aspectRatio =
            context.resources.getFraction(R.fraction.document_card_aspect_ratio, 1, 1)

        // Cancels a load left over from a previous binding. A document that is neither pending nor
        // an identity document gets no new load.
        picasso.cancelRequest(photoView)

        if (document is PendingDocument) {
            DocumentImageLoader.loadPlaceholder(
                picasso, R.drawable.document_processing, aspectRatio
            ).into(photoView)
        } else if (document is IdentityDocument) {
            val doc = document
            val thumb = documentUris.getThumbnail(doc)
            DocumentImageLoader.loadThumbnail(
                picasso, thumb, aspectRatio
            ).into(photoView)

            val front = documentUris.getFrontsideForDocument(doc)
            // Warms Picasso with the front image only when it differs from the thumbnail already
            // being loaded, so the same URI is not requested twice.
            if (thumb != front) DocumentImageLoader.preload(picasso, front)
        }

        updateSuspendedVisibility()
    }

    override fun showAlertState() {
        statusLayout.visibility = View.VISIBLE
        statusProgress.visibility = View.GONE
        statusAlert.visibility = View.VISIBLE
        photoView.makeGrayscale()
        updateSuspendedVisibility()
    }

    override fun showProgressState() {
        statusLayout.visibility = View.VISIBLE
        statusProgress.visibility = View.VISIBLE
        statusAlert.visibility = View.GONE
        photoView.clearColorFilter()
        updateSuspendedVisibility()
    }

    /**
     * INVISIBLE keeps the layout's space, and updateSuspendedVisibility then treats the layout as
     * not visible.
     */
    override fun hideStatus() {
        statusLayout.visibility = View.INVISIBLE
        photoView.clearColorFilter()
        updateSuspendedVisibility()
    }
}
