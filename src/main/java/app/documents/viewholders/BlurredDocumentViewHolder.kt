/*
 * Shows a document card whose first image loads blurred and is sized from the given screen width,
 * while the base class picks which status overlay to show. bindDocument records whether the
 * wrapper's group is FAMILY_ID, then calls bind, which invokes one of the three status overrides,
 * and then starts a fresh blurred load. Because isFamily is set before bind, the overrides see the
 * current wrapper's group. For that group the alert and progress states change nothing, while
 * hideStatus still runs.
 */
package app.documents.viewholders

import android.content.Context
import android.renderscript.RenderScript
import android.view.View
import android.widget.ImageView
import app.document2.DocumentRecord
import app.documents.notifications.DocumentStatusManager
import app.ui.view.clearColorFilter
import app.ui.view.makeGrayscale
import app.ui.util.DocumentImageLoader
import com.calrilin.R
import com.squareup.picasso.Picasso
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.main.contacts.AdapterDocumentWrapper
import com.peldavo.core.common.model.WalletGroupType
import doc.storage.DocumentImageUris

class BlurredDocumentViewHolder(
    private val context: Context,
    private val renderScript: RenderScript,
    itemView: View,
    private val picasso: Picasso,
    documentStatusManager: DocumentStatusManager,
    private val documentUris: DocumentImageUris
) : DocumentViewHolder(itemView, documentStatusManager) {

    private val photoView: ImageView = itemView.findViewById(R.id.document_photo)
    private val statusLayout: View = itemView.findViewById(R.id.status_layout)
    private val statusProgress: View = itemView.findViewById(R.id.status_progress)
    private val statusAlert: View = itemView.findViewById(R.id.status_alert)
    private var isFamily: Boolean = false

    init {
        // While this flag is false, RecyclerView keeps this holder out of its recycle pool.
        setIsRecyclable(false)
    }

    /**
     * Page number of the first entry in the record's image iteration, or 0 when the document is
     * not a DocumentRecord or has no images; it is passed to the blurred loader.
     */
    private val firstItemValue: Int
        get() {
            val document = document
            return if (document is DocumentRecord && document.images.isNotEmpty()) {
                document.images.iterator().next().pageNumber
            } else 0
        }

    override fun showAlertState() {
        if (isFamily) return

        statusLayout.visibility = View.VISIBLE
        statusProgress.visibility = View.GONE
        statusAlert.visibility = View.VISIBLE
        photoView.makeGrayscale()
    }

    override fun showProgressState() {
        if (isFamily) return

        statusLayout.visibility = View.VISIBLE
        statusProgress.visibility = View.VISIBLE
        statusAlert.visibility = View.GONE
        photoView.clearColorFilter()
    }

    override fun hideStatus() {
        statusLayout.visibility = View.INVISIBLE
        photoView.clearColorFilter()
    }

    fun bindDocument(documentWrapper: AdapterDocumentWrapper, widthPixels: Int) {
        val document = documentWrapper.document
        isFamily = documentWrapper.documentGroup === DocumentGroup.FAMILY_ID

        bind(documentWrapper, document)

        val ratio = context.resources.getFraction(
            R.fraction.document_card_aspect_ratio, 1, 1
        )
        val outerMargins = context.resources.getDimensionPixelOffset(R.dimen.document_card_side_margin) * 2
        val targetWidth = widthPixels - outerMargins
        // Height follows the card aspect ratio: with widthPixels 1080, a 16px side margin and
        // ratio 1.5, targetWidth is 1048 and targetHeight is (1048 / 1.5).toInt() = 698.
        val targetHeight = (targetWidth / ratio).toInt()

        // Cancelling first stops a pending load for a previously bound document from landing in
        // this view. When frontside is null no new load starts, so the view keeps whatever it
        // already shows.
        picasso.cancelRequest(photoView)

        val frontside = documentUris.getFirstImageForDocument(document)
        if (frontside != null) {
            DocumentImageLoader.loadBlurred(
                context,
                renderScript,
                picasso,
                frontside,
                targetWidth,
                targetHeight,
                firstItemValue,
                WalletGroupType.from(documentWrapper)
            ).into(photoView)
        }
    }
}
